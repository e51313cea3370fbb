/*
 * Runs one game scene as a state machine kept in __GameState: onGameLoop polls it each frame, and
 * the touch handlers route input by it. Starting from the menu, SwitchToGame enters the reload
 * state. There ReloadLevel fades the seven shared cells out, rebuilds them for __Level and fades
 * them in, and the tutorial step then hands over to play. In play a drag collects owned cells in
 * __DraggedPhage, and the release sends phages to a target cell while the AIs and cells update. A
 * win or loss re-enters reload. InitGameScene must run before the first frame.
 */
package com.brisatra.angryboobs_lite;

import android.view.MotionEvent;

import com.stickycoding.rokon.Scene;
import com.stickycoding.rokon.Sprite;
import com.stickycoding.rokon.background.FixedBackground;

import java.util.Vector;

/**
 * Scene state is split between instance fields and statics: the cells, player table, level and
 * textures are static, so they outlive any one scene object and are reachable as GameScene fields.
 */
public class GameScene extends Scene {
    /**
     * Indexed by the ordinal of EPlayerType, from NONE through AI3; InitGame builds it, and the
     * default case of ReloadLevel raises the AI entries in place.
     */
    public static Globals.PlayerParameters[] 	__Player;
    /**
     * The seven cells are created once in InitGame and then reused: every level calls Reinit on
     * them instead of making new ones, so a cell that is not reinitialised keeps its previous
     * owner and position.
     */
    public static Cell[]                        __Phage;
    public static final int                     __PhageCount = 7;//количество клеток на игровом столе

    /**
     * Drag chain in the order cells were swept over. Its first entry is always a player-owned
     * cell, later ones can be any owned cell, neutral cells are never stored, and onTouchUp
     * empties it.
     */
    public Vector<Cell>                         __DraggedPhage = new Vector<Cell>();//изображения клеток находящихся под курсором

    public static long                          __DeltaTime;        //изменение текущего времени
    /**
     * Frame time scaled so that 40 ms gives 1.0; a 20 ms frame gives 0.5 and an 80 ms frame gives
     * 2.0.
     */
    public static float                         __NormalizedDeltaTime;

    /**
     * Holds an EGameState ordinal rather than the enum, so every state test compares against
     * .ordinal().
     */
    public int                                  __GameState = Globals.EGameState.EGAME_STATE_INIT.ordinal(); //указывает на текущее состояние игры
    /**
     * Step of the ReloadLevel sequence, from 0 to 5; it returns to 0 only when the sequence
     * finishes.
     */
    private int                                 _ReloadState = 0; //состояние перезагрузки текущего уровня
    /**
     * Read by ReloadLevel to decide whether __Level goes up; SwitchToGame clears it so the first
     * load keeps the chosen level.
     */
    private boolean                             _IsWinner;
    /**
     * Frame timestamps; InitMenu seeds _PreviousTime so the first delta is measured from
     * initialisation rather than from zero.
     */
    private long                                _CurrentTime;
    private long                                _PreviousTime;

    public static int                           _PlayerTexture = GameTextures.ETextureID.Phage1.ordinal();//текстура для игрока
    public static int                           _PlayerNoneTexture = GameTextures.ETextureID.PhageNone.ordinal();//текстура для клеток без игрока

    /**
     * RandAITexture fills these with ids from 2 to 6 that differ from each other and from
     * _PlayerTexture.
     */
    public static int                           _AI1Texture = 0;//текстура первого компьютерного противника
    public static int                           _AI2Texture = 0;//текстура второго компьютерного противника
    public static int                           _AI3Texture = 0;//текстура третьегo компьютерного противника

    private FixedBackground _Background;
    /**
     * Drag indicator: onTouchMove centres it on the finger and picks its texture by the owner of
     * the cell beneath. It is hidden by moving it to x 1000, its starting position from InitGame.
     */
    public Sprite                               __Finger;//Изображение на которое устанавливает
                                                        // в случае если пользователь не попадет по в позицию клетки

    public AI[]                                 __AI;    //массив искусственного интеллекта
    public GameGUI                              __GameGUI;//объект, для работы с интерфейсом
    /**
     * Current level, static so it persists across scene switches; it is 0 only before the first
     * load, which turns it into 1.
     */
    public static int                           __Level = 0;//уровень сложности, указывает, на количество противников
    public FixedBackground                      _MenuBackground;
    public MainMenu                             __MainMenu;
    public Tutorial                             __Tutorial;
    public Music                                __Music = new Music();
    /**
     * Value returned by Tutorial.Update. Values 1 to 3 are applied to the board once the GUI hides
     * and are then reset to 0.
     */
    private  int                                _TutorialResult;
    public GameScene(){
        super(4, 140);
    }
    @Override
    public void onGameLoop() {

        if(__Music != null)
            __Music.Update();

        // States are tested with separate ifs in a fixed order, so a state set by an earlier block
        // can run in a later block within the same frame. For example, from the menu SwitchToGame
        // sets REINIT, and the first ReloadLevel step runs at once.
        if(__GameState == Globals.EGameState.EGAME_STATE_MENU.ordinal()) {
                if(__MainMenu != null)
                if (__MainMenu.Update()) {//начинаем игру
                    SwitchToGame();
                }
        }

        if(__GameState == Globals.EGameState.EGAME_STATE_GAME.ordinal()) {
            __GameGUI.Update();

            // Board logic advances only while the GUI reports itself hidden, so cells, AIs and the
            // win and loss checks stand still while it is shown.
            if(__GameGUI.GetVisibleGUI() == false) {
                // Tutorial results rebuild cells 1 and 2 in place, reading each sprite's own x and
                // y so only size and owner change. For example, result 3 leaves cell 1 neutral and
                // gives cell 2 to AI1.
                if(_TutorialResult == 1) {
                    _TutorialResult = 0;
                    __Phage[1].Reinit(__Phage[1].__Sprite.x, __Phage[1].__Sprite.y, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                }
                if(_TutorialResult == 2) {
                    _TutorialResult = 0;
                    __Phage[1].Reinit(__Phage[1].__Sprite.x, __Phage[1].__Sprite.y, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                    __Phage[2].Reinit(__Phage[2].__Sprite.x, __Phage[2].__Sprite.y, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                }
                if(_TutorialResult == 3) {
                    _TutorialResult = 0;
                    __Phage[1].Reinit(__Phage[1].__Sprite.x, __Phage[1].__Sprite.y, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                    __Phage[2].Reinit(__Phage[2].__Sprite.x, __Phage[2].__Sprite.y, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI1);
                }

                // All three AI objects are updated every frame whatever the level, as are all
                // seven cells below.
                __AI[0].Update();//обновляем искусственный интеллект
                __AI[1].Update();
                __AI[2].Update();

                for (int i = 0; i < __PhageCount; i++) {
                    __Phage[i].Update();  //обновляем текущее состояние клеток
                }
                // A loss means no cell is owned by the player. The win test runs after it, so if
                // both hold in one frame _IsWinner ends true.
                if (IsLoseMatch()) {//здесь проверяется вариант, когда игрок проиграл
                    _IsWinner = false;
                    __Music.PlayLose();
                    // Parks the drag indicator so it does not stay over the board while the next
                    // level loads.
                    __Finger.x = 1000.0f;
                    // Switching to REINIT here lets the REINIT block further down start the
                    // fade-out in this same frame.
                    __GameState = Globals.EGameState.EGAME_STATE_REINIT.ordinal();
                }
                if (IsFinishGame()) { //здесь проверяется вариант, когда игрок выиграл
                    _IsWinner = true;
                    __Music.PlayWin();
                    __Finger.x = 1000.0f;
                    __GameState = Globals.EGameState.EGAME_STATE_REINIT.ordinal();
                }
            }
        }
        // The tutorial step runs after each level load. A non-zero result hands control to play on
        // the next frame, since the play block has already been passed in this one.
        if(__GameState == Globals.EGameState.EGAME_STATE_TUTORIAL.ordinal()) {
            _TutorialResult = __Tutorial.Update();
            if(_TutorialResult != 0) __GameState = Globals.EGameState.EGAME_STATE_GAME.ordinal();
        }

        // ReloadLevel is called once per frame and returns true only on the call that ends its
        // sequence.
        if(__GameState == Globals.EGameState.EGAME_STATE_REINIT.ordinal()){ //текущие клетки требуется инициализировать, когда осуществлен
                                    //переход к следующему уровню, либо игрок сломался )))
            if(ReloadLevel()) {
                // The full build always goes to the tutorial step, while the lite build returns to
                // the menu once __Level is above 9. For example, winning level 9 raises __Level to
                // 10 inside ReloadLevel, so as soon as that load finishes the scene goes to
                // SwitchToMenu.
                if (MainActivity.FULL_VERSION) {
                    __GameState = Globals.EGameState.EGAME_STATE_TUTORIAL.ordinal();
                } else {
                    if(__Level > 9) {
                        SwitchToMenu();
                    } else {
                        __GameState = Globals.EGameState.EGAME_STATE_TUTORIAL.ordinal();
                    }
                }
            }//текущие клетки требуется инициализировать
            // The GUI keeps updating while the level reloads, so the transition that ReloadLevel
            // starts with ShowGui can play.
            if(__GameGUI != null)__GameGUI.Update();
        }

        // Timing is taken at the end of every frame in every state, so the next frame's delta
        // covers the whole of this one.
        _CurrentTime = System.currentTimeMillis();
        __DeltaTime = _CurrentTime - _PreviousTime;
        _PreviousTime = _CurrentTime;
        // The division is done in double before the cast to float; for example, __DeltaTime 60
        // gives 1.5.
        __NormalizedDeltaTime = (float)(__DeltaTime/40.0);
    }

    @Override
    public void onTouchDown(float x, float y, MotionEvent event, int pointerCount, int pointerId) {
        // Input is routed by state; touches in REINIT, INIT or any other state are ignored.
        if(__GameState == Globals.EGameState.EGAME_STATE_MENU.ordinal()) {
            __MainMenu.OnTouchDown(x, y);
        } else if(__GameState == Globals.EGameState.EGAME_STATE_GAME.ordinal()) {
            // A touch inside the bottom-right rectangle, sized like the arrow sprite, shows the
            // GUI for 5000 with the flag set and moves the drag indicator to the touch point.
            if(x > MainActivity.GAME_WIDTH - __GameGUI.__ArrowGUIin.getWidth()) {
                if(y > MainActivity.GAME_HEIGHT - __GameGUI.__ArrowGUIin.getHeight()) {
                    __GameGUI.ShowGui(5000, true);

                    if (__Finger != null) {
                        __Finger.x = x;
                        __Finger.y = y;
                    }
                }
            }
            // Every play touch is also passed to the GUI, including one that just opened it.
            if (__GameGUI != null)
                __GameGUI.onTouchDown(x, y);
        } else if(__GameState == Globals.EGameState.EGAME_STATE_TUTORIAL.ordinal()) {
            if(__Tutorial != null)
                __Tutorial.onTouchDown(x, y);
        }
    }

    @Override
    public void onTouchMove(float x, float y, MotionEvent event, int pointerCount, int pointerId) {
        if(__GameState == Globals.EGameState.EGAME_STATE_MENU.ordinal()) {
            return;
        }

        // Called for each move event, so the chain grows as the finger sweeps across cells, and a
        // cell already in the chain is not added twice.
        if(__GameState == Globals.EGameState.EGAME_STATE_GAME.ordinal()) {
            //перетащили картинку?
            boolean AddToVector;
            int FingerCellIdx = -1;

            //те клетки, по которым "провели" потавим в очередь из __DraggedPhage
            for (int i = 0; i < __PhageCount; i++) {
                // When cells overlap, the highest index under the finger decides the indicator
                // texture, but each hit cell is still considered for the chain.
                if (PointInPhage(x, y, __Phage[i])) {
                    FingerCellIdx = i;
                    //проверим, нет ли уже клетки в очереди на перемещение
                    AddToVector = true;
                    for (int j = 0; j < __DraggedPhage.size(); j++) {
                        if (__Phage[i] == __DraggedPhage.get(j)) {
                            AddToVector = false;
                            break;
                        }
                    }

                    // A chain can only start on a player cell, so a drag that begins on an enemy
                    // or neutral cell collects nothing until it crosses one of the player's cells.
                    if ((__DraggedPhage.size() == 0) && (__Phage[i]._Player != Globals.EPlayerType.EPLAYER_TYPE_PLAYER)) {
                        AddToVector = false;
                    }

                    if(AddToVector) {
                        // Neutral cells never join the chain, though they can still be the release
                        // target in onTouchUp.
                        if(__Phage[i]._Player != Globals.EPlayerType.EPLAYER_TYPE_NONE) {
                            __DraggedPhage.add(__Phage[i]);
                        }
                        // Only the player's own cells get the highlight; enemy cells join the
                        // chain without it.
                        if(__Phage[i]._Player == Globals.EPlayerType.EPLAYER_TYPE_PLAYER) {
                            __Phage[i].setSelected(Cell.Eselected.My);
                        }
                    }
                }
            }
            // The indicator texture follows the owner under the finger (neutral, player or any of
            // the three AIs) and is fully opaque; away from cells it shows the neutral image at
            // half alpha.
            if(FingerCellIdx != -1) {

                if(__Phage[FingerCellIdx]._Player == Globals.EPlayerType.EPLAYER_TYPE_NONE) {
                    __Finger.setTexture(GameTextures.__Texture[GameTextures.ETextureID.DragedEmpty.ordinal()]);
                }
                if(__Phage[FingerCellIdx]._Player == Globals.EPlayerType.EPLAYER_TYPE_PLAYER) {
                    __Finger.setTexture(GameTextures.__Texture[GameTextures.ETextureID.DragedMy.ordinal()]);
                }
                if (__Phage[FingerCellIdx]._Player == Globals.EPlayerType.EPLAYER_TYPE_AI1 ||
                        __Phage[FingerCellIdx]._Player == Globals.EPlayerType.EPLAYER_TYPE_AI2 ||
                        __Phage[FingerCellIdx]._Player == Globals.EPlayerType.EPLAYER_TYPE_AI3) {
                    __Finger.setTexture(GameTextures.__Texture[GameTextures.ETextureID.DragedEnemy.ordinal()]);
                }
                __Finger.setAlpha(1.0f);
                // Subtracting half the sprite size centres the indicator on the touch point.
                __Finger.x = x - __Finger.getWidth() / 2;
                __Finger.y = y - __Finger.getHeight() / 2;
            } else {
                __Finger.setTexture(GameTextures.__Texture[GameTextures.ETextureID.DragedEmpty.ordinal()]);//здесь просто добавить картинку клетки
                __Finger.x = x - __Finger.getWidth() / 2;
                __Finger.y = y - __Finger.getHeight() / 2;

                __Finger.setAlpha(0.5f);
            }
            return;
        }
    }

    @Override
    public void onTouchUp(float x, float y, MotionEvent event, int pointerCount, int pointerId) {
        if(__GameState == Globals.EGameState.EGAME_STATE_GAME.ordinal()) {

            // Hides the indicator before the drag is resolved.
            __Finger.x = 1000.0f;

            for (int i = 0; i < __PhageCount; i++) {
                __Phage[i].setSelected(Cell.Eselected.None);
            }

            int SelectedPhage = 0;
            boolean IsPointInPhage = false;
            // Only the first cell in index order under the release point counts as the target.
            for (int i = 0; i < __PhageCount; i++) {
                if(PointInPhage(x, y, __Phage[i])) {
                    IsPointInPhage = true;
                    SelectedPhage = i;
                    break;
                }
            }

            // Releasing off every cell, or with an empty chain, sends nothing, and the chain is
            // discarded below either way.
            if(IsPointInPhage && (!__DraggedPhage.isEmpty())) {
                // Releasing on the last chain cell makes it the target of all earlier entries. For
                // example, chain [A, B, C] released on C sends from A and B, and a one-cell chain
                // released on itself sends nothing.
                if(__Phage[SelectedPhage] == __DraggedPhage.get(__DraggedPhage.size() - 1)) {
                    if(__DraggedPhage.size() > 1) {
                        for (int i = 0; i < __DraggedPhage.size() - 1; i++) {
                            __DraggedPhage.get(i).StartTravelPhage(__DraggedPhage.get(__DraggedPhage.size() - 1));
                        }
                    }
                } else { //переводим фаги из одной клетки в другую
                    // Released anywhere else, every chain entry including the last sends to the
                    // released cell; for example, [A, B] released on a neutral cell C sends from
                    // both A and B.
                    for (int i = 0; i < __DraggedPhage.size(); i++) {
                        __DraggedPhage.get(i).StartTravelPhage(__Phage[SelectedPhage]);
                    }
                }
            }

            // The chain must be cleared on every release so the next drag starts empty and again
            // needs a player cell first.
            __DraggedPhage.clear();

            for (int i = 0; i < __PhageCount; i++) {
                __Phage[i].setSelected(Cell.Eselected.None);
            }
            return;
        }
    }

    /**
     * The engine lifecycle callbacks do nothing, so timing and game state are neither paused nor
     * reset here.
     */
    @Override
    public void onReady() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * Must run before the first frame: the tutorial, AI textures, menu and board are built here,
     * and the state becomes MENU only at the end.
     */
    public void InitGameScene() {
        __Tutorial = new Tutorial();
        // Chosen before InitGame because InitGame copies the AI texture fields into the player
        // table. On the first call the table can still be null, so RandAITexture only stores the
        // fields.
        RandAITexture();

        InitMenu();
        InitGame();
        for (int i = 0; i < __PhageCount; i++) {
            __Phage[i].__Sprite.setRotation(0);
        }
        __Music.setMusic(true);
        __GameState = Globals.EGameState.EGAME_STATE_MENU.ordinal();
    }

    /**
     * Sets the first menu background and seeds the frame timer; SwitchToMenu later uses a
     * different background texture.
     */
    public void InitMenu() {
        _MenuBackground = new FixedBackground(GameTextures.__Texture[GameTextures.ETextureID.MenuSound.ordinal()]);
        setBackground(_MenuBackground);

        __MainMenu = new MainMenu();

        _PreviousTime = System.currentTimeMillis();
    }

    public void InitGame() {
        // Table sized by the TABLE ordinal, with one entry per owner from NONE to AI3. The three
        // AI entries differ only in their second and third values.
        __Player    = new Globals.PlayerParameters[Globals.EPlayerType.EPLAYER_TYPE_TABLE.ordinal()];
        __Player[Globals.EPlayerType.EPLAYER_TYPE_NONE.ordinal()] = new Globals.PlayerParameters(0.0f, 0.0f, 0.0f, GameScene._PlayerNoneTexture);
        __Player[Globals.EPlayerType.EPLAYER_TYPE_PLAYER.ordinal()] = new Globals.PlayerParameters(1.00f, 1.0f, 1.0f, GameScene._PlayerTexture);
        __Player[Globals.EPlayerType.EPLAYER_TYPE_AI1.ordinal()] = new Globals.PlayerParameters(1.00f, 0.25f, 1.0f, GameScene._AI1Texture);
        __Player[Globals.EPlayerType.EPLAYER_TYPE_AI2.ordinal()] = new Globals.PlayerParameters(1.00f, 0.30f, 1.0f, GameScene._AI2Texture);
        __Player[Globals.EPlayerType.EPLAYER_TYPE_AI3.ordinal()] = new Globals.PlayerParameters(1.00f, 0.4f, 1.1f, GameScene._AI3Texture);

        // Cells start at x 1100 to 1700, 100 apart, and only cell 0 belongs to the player;
        // ReloadLevel lays them out for each level.
        __Phage     = new Cell[__PhageCount];
        __Phage[0]  = new Cell(1100.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_PLAYER);
        __Phage[1]  = new Cell(1200.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
        __Phage[2]  = new Cell(1300.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
        __Phage[3]  = new Cell(1400.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
        __Phage[4]  = new Cell(1500.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
        __Phage[5]  = new Cell(1600.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
        __Phage[6]  = new Cell(1700.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);

        // Two fewer slots than the table count, one per AI owner; the three fills below need that
        // size to be at least 3.
        __AI = new AI[Globals.EPlayerType.EPLAYER_TYPE_TABLE.ordinal() - 2];
        __AI[0] = new AI(-1, Globals.EPlayerType.EPLAYER_TYPE_AI1, false);
        __AI[1] = new AI(-1, Globals.EPlayerType.EPLAYER_TYPE_AI2, false);
        __AI[2] = new AI(-1, Globals.EPlayerType.EPLAYER_TYPE_AI3, false);

        // Sized from the neutral drag texture and placed at x 1000, then added to layer 3 of the
        // shared scene object.
        __Finger = new Sprite(1000.0f, 0.0f,
                GameTextures.__Texture[GameTextures.ETextureID.DragedEmpty.ordinal()].getWidth(),
                GameTextures.__Texture[GameTextures.ETextureID.DragedEmpty.ordinal()].getHeight());
        __Finger.setTexture(GameTextures.__Texture[GameTextures.ETextureID.DragedEmpty.ordinal()]);
        MainActivity.__Scene.add(3, __Finger);

        // The play background is built here but shown only by SwitchToGame.
        _Background = new FixedBackground(GameTextures.__Texture[GameTextures.ETextureID.Background.ordinal()]);
    }

    public void SwitchToMenu() {
        // The state is INIT during the switch, which the loop and the touch handlers treat as
        // idle.
        __GameState = Globals.EGameState.EGAME_STATE_INIT.ordinal();
        _MenuBackground = new FixedBackground(GameTextures.__Texture[GameTextures.ETextureID.MainMenu.ordinal()]);
        setBackground(_MenuBackground);
        __GameGUI.FadeOut();
        // Saves the level reached before play is left.
        Save.SetScore(__Level);
        for(int i = 0; i < __PhageCount; i++) {
            // Cells fade out and their travelling phages are stopped, so none keep moving under
            // the menu.
            __Phage[i].Fade(0.0f);
            for(int j = 0; j < Cell.__TravelPhageAmount; j++) {
                __Phage[i].__TravelPhage[j].__IsPhageTraveling = false;
            }
        }
        // Textures are reloaded only when the saved empty flag and the texture flag disagree. The
        // background is then rebuilt from the table so it uses the current texture entry.
        if(Save.IsEmpty() != GameTextures.__IsEmpty) {
            GameTextures.load();
        }
        _MenuBackground = new FixedBackground(GameTextures.__Texture[GameTextures.ETextureID.MainMenu.ordinal()]);
        setBackground(_MenuBackground);
        __GameState = Globals.EGameState.EGAME_STATE_MENU.ordinal();
    }

    /**
     * Goes from the menu into the reload state; the GUI is made once and reused on later starts.
     */
    public void SwitchToGame() {
        __GameState = Globals.EGameState.EGAME_STATE_INIT.ordinal();

        if(__GameGUI == null) {
                __GameGUI = new GameGUI();
                __GameGUI.AddSprites();
        }

        setBackground(_Background);

        __GameGUI.ShowGui(6000, false);

        // A new game starts at level 1, while a resumed game keeps the static __Level, which
        // ReloadLevel raises to 1 if it is still 0.
        if(MainMenu.__IsResume == false) {
            __Level = 1;
        }

        _IsWinner = false;//что бы загрузился текущий уровень
        __GameState = Globals.EGameState.EGAME_STATE_REINIT.ordinal();
    }

    /**
     * A win needs every cell to report IsFinished. Level 1 also needs 2 player cells (cells 0 and
     * 1 are placed at x 150 and 280), and level 2 needs 3.
     */
    public boolean IsFinishGame() {
        for(int i = 0; i < __PhageCount; i++) {
            if(!__Phage[i].IsFinished()) {
                return false;
            }
        }
        if(__Level == 1) {
            int PlayerCells = 0;

            for(int i = 0; i < __PhageCount; i++) {
               if(__Phage[i]._Player == Globals.EPlayerType.EPLAYER_TYPE_PLAYER) {
                   PlayerCells++;
               }
            }
            if(PlayerCells < 2) {
                return false;
            }
        }
        if(__Level == 2) {
            int PlayerCells = 0;

            for(int i = 0; i < __PhageCount; i++) {
                if(__Phage[i]._Player == Globals.EPlayerType.EPLAYER_TYPE_PLAYER) {
                    PlayerCells++;
                }
            }
            if(PlayerCells < 3) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rolls three ids in 2 to 6 until all differ and none equals _PlayerTexture. The range has
     * five values, so a valid draw exists: each try succeeds with chance 60/125 if _PlayerTexture
     * lies outside the range, or 24/125 if inside.
     */
    public void RandAITexture() {
        do {
            // Math.random is below 1, so the product is below 5 and the cast gives 2 to 6.
            _AI1Texture = (int)((Math.random() * 5.0) + 2.0);
            _AI2Texture = (int)((Math.random() * 5.0) + 2.0);
            _AI3Texture = (int)((Math.random() * 5.0) + 2.0);
        } while(_AI1Texture == _PlayerTexture
                || _AI2Texture == _PlayerTexture
                || _AI3Texture == _PlayerTexture

                || _AI1Texture == _AI2Texture
                || _AI1Texture == _AI3Texture
                || _AI2Texture == _AI3Texture);

        // The table is null until InitGame; once it exists, the new ids are written into the AI
        // entries, which is how a level reload recolours the opponents.
        if(__Player != null) {
            if(__Player[Globals.EPlayerType.EPLAYER_TYPE_AI1.ordinal()] != null) {
                __Player[Globals.EPlayerType.EPLAYER_TYPE_AI1.ordinal()]._TextureId = _AI1Texture;
            }
            if(__Player[Globals.EPlayerType.EPLAYER_TYPE_AI2.ordinal()] != null) {
                __Player[Globals.EPlayerType.EPLAYER_TYPE_AI2.ordinal()]._TextureId = _AI2Texture;
            }
            if(__Player[Globals.EPlayerType.EPLAYER_TYPE_AI3.ordinal()] != null) {
                __Player[Globals.EPlayerType.EPLAYER_TYPE_AI3.ordinal()]._TextureId = _AI3Texture;
            }
        }
    }

    /**
     * Non-blocking sequence advanced one step per call: fade out, wait, build the level, fade in,
     * wait, finish. It needs at least six calls and returns true only on the last.
     */
    public boolean ReloadLevel() {
        switch(_ReloadState) {
            case 0: //убираем клетки, для анимации
                       for(int i = 0; i < __PhageCount; i++){
                           __Phage[i].Fade(0.0f);
                       }
                       _ReloadState = 1;
                break;
            case 1://ожидаем когда клетки станут невидимыми и переходим к настройке уровня
                // Only cell 0's alpha is polled; the other cells were given the same fade target
                // in the same step.
                if(__Phage[0].__Sprite.getAlpha() < 0.1f) {
                    _ReloadState = 2;
                }
                break;
            case 2://генерируем клетки для текущего уровня
                // The level rises only after a win; after a loss the same level is rebuilt.
                if(_IsWinner){
                    __Level++;
                }
                if(__Level == 0)__Level = 1;

                // The level is stored in Save and scored on every load, including reloads after a
                // loss.
                Save.__Level = __Level;

                Save.SetScore(__Level);

                RandAITexture();

                // Every cell is reset and its travelling phages stopped before the layout, so no
                // movement from the last match carries over, even for cells this level does not
                // reinitialise.
                for(int i = 0; i < __PhageCount; i++){
                    __Phage[i].__Sprite.setRotation(0);
                    __Phage[i].setSelected(Cell.Eselected.None);
                    for(int j = 0; j < Cell.__TravelPhageAmount; j++) {
                        __Phage[i].__TravelPhage[j].__IsPhageTraveling = false;
                    }
                }
                // Levels 1 to 3 pass fixed positions, and from level 4 on every position passed is
                // 0, 0. Cells a case leaves out keep their previous owner and position.
                switch(__Level) {
                    case 1:
                          __Phage[0].Reinit(150.0f, 130.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_PLAYER);
                          __Phage[1].Reinit(280.0f, 130.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);

                        __Phage[2].Reinit(1000.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __Phage[3].Reinit(1100.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __Phage[4].Reinit(1200.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __Phage[5].Reinit(1300.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __Phage[6].Reinit(1400.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        break;
                    case 2:
                        __Phage[0].Reinit(150.0f, 170.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_PLAYER);
                        __Phage[1].Reinit(280.0f, 170.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __Phage[2].Reinit(215.0f, 80.0f,  70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        break;
                    case 3:
                        __Phage[0].Reinit(150.0f, 170.0f, 100.0f, Globals.EPlayerType.EPLAYER_TYPE_PLAYER);
                        __Phage[1].Reinit(280.0f, 170.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        // AI1 starts here with a cell of size 1, while the player's cell has 100.
                        __Phage[2].Reinit(215.0f, 80.0f,  1.0f, Globals.EPlayerType.EPLAYER_TYPE_AI1);
                        __AI[0].Reinit();
                        break;
                    case 4:
                        __Phage[0].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_PLAYER);
                        __Phage[1].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI1);
                        __Phage[2].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __Phage[3].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __AI[0].Reinit();
                        break;
                    case 5:
                    case 6:
                        __Phage[0].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_PLAYER);
                        __Phage[1].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI1);
                        __Phage[2].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __Phage[3].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        // AI1's Reinit arguments step up by level group: 5000 with false, then
                        // 5000 with true, then 4000 with true. AI2 joins at level 13 and AI3 at
                        // level 21.
                        __AI[0].Reinit(5000, false);
                        break;
                    case 7:
                    case 8:
                    case 9:
                        __Phage[0].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_PLAYER);
                        __Phage[1].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI1);
                        __Phage[2].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __Phage[3].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __Phage[4].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __AI[0].Reinit(5000, true);
                        break;
                    case 10:
                    case 11:
                    case 12:
                        __Phage[0].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_PLAYER);
                        __Phage[1].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI1);
                        __Phage[2].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __Phage[3].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __Phage[4].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __AI[0].Reinit(4000, true);
                        break;
                    case 13:
                    case 14:
                    case 15:
                        __Phage[0].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_PLAYER);
                        __Phage[1].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI1);
                        __Phage[2].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI2);
                        __Phage[3].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __Phage[4].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __AI[0].Reinit(4000, true);
                        __AI[1].Reinit();
                        break;
                    case 16:
                    case 17:
                    case 18:
                        __Phage[0].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_PLAYER);
                        __Phage[1].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI1);
                        __Phage[2].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI2);
                        __Phage[3].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __Phage[4].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __AI[0].Reinit(4000, true);
                        __AI[1].Reinit(5000, false);
                        break;
                    case 19:
                    case 20:
                        __Phage[0].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_PLAYER);
                        __Phage[1].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI1);
                        __Phage[2].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI2);
                        __Phage[3].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __Phage[4].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __AI[0].Reinit(4000, true);
                        __AI[1].Reinit(4500, true);
                        break;
                    case 21:
                        __Phage[0].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_PLAYER);
                        __Phage[1].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI1);
                        __Phage[2].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI2);
                        __Phage[3].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI3);
                        __Phage[4].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);

                        __AI[0].Reinit(4000, true);
                        __AI[1].Reinit(4500, true);
                        __AI[2].Reinit();
                        break;
                    case 22:
                        __Phage[0].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_PLAYER);
                        __Phage[1].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI1);
                        __Phage[2].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI2);
                        __Phage[3].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI3);
                        __Phage[4].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __Phage[5].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);

                        __AI[0].Reinit(4000, true);
                        __AI[1].Reinit(4500, true);
                        __AI[2].Reinit();
                        break;
                    case 23:
                        __Phage[0].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_PLAYER);
                        __Phage[1].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI1);
                        __Phage[2].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI2);
                        __Phage[3].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI3);
                        __Phage[4].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __Phage[5].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);

                        __AI[0].Reinit(4000, true);
                        __AI[1].Reinit(4500, true);
                        __AI[2].Reinit(6000, false);
                        break;
                    case 24:
                        __Phage[0].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_PLAYER);
                        __Phage[1].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI1);
                        __Phage[2].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI2);
                        __Phage[3].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI3);
                        __Phage[4].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __Phage[5].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);

                        __AI[0].Reinit(4000, true);
                        __AI[1].Reinit(4500, true);
                        __AI[2].Reinit(6000, true);
                        break;
                    default:
//[__Player - параметры игроков (скорость роста фага и сопротивляемость фага)]

                        __Player[Globals.EPlayerType.EPLAYER_TYPE_AI1.ordinal()]._Reproduce += 0.01f ;
                        __Player[Globals.EPlayerType.EPLAYER_TYPE_AI1.ordinal()]._Speed += 0.02f ;
                        __Player[Globals.EPlayerType.EPLAYER_TYPE_AI1.ordinal()]._Strong += 0.02f;

                        __Player[Globals.EPlayerType.EPLAYER_TYPE_AI2.ordinal()]._Reproduce += 0.01f ;
                        __Player[Globals.EPlayerType.EPLAYER_TYPE_AI2.ordinal()]._Speed += 0.02f ;
                        __Player[Globals.EPlayerType.EPLAYER_TYPE_AI2.ordinal()]._Strong += 0.02f;

                        __Player[Globals.EPlayerType.EPLAYER_TYPE_AI3.ordinal()]._Reproduce += 0.01f ;
                        __Player[Globals.EPlayerType.EPLAYER_TYPE_AI3.ordinal()]._Speed += 0.02f ;
                        __Player[Globals.EPlayerType.EPLAYER_TYPE_AI3.ordinal()]._Strong += 0.02f;

                        __Phage[0].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_PLAYER);
                        __Phage[1].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI1);
                        __Phage[2].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI2);
                        __Phage[3].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_AI3);
                        __Phage[4].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        __Phage[5].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        // Cell 6 joins as a neutral cell only above level 40.
                        if(__Level > 40) {
                            __Phage[6].Reinit(0.0f, 0.0f, 70.0f, Globals.EPlayerType.EPLAYER_TYPE_NONE);
                        }

                        __AI[0].Reinit(4000, true);
                        __AI[1].Reinit(4500, true);
                        __AI[2].Reinit(6000, true);
                        break;
                }
                _ReloadState = 3;
                break;
            case 3://пора показать сцену с переходом

                // The GUI is shown for the transition before the fade-in, and board logic waits
                // while it is visible.
                __GameGUI.ShowGui(4000, false);    //анимация перехоода уровня

                for(int i = 0; i < __PhageCount; i++) {
                    __Phage[i].Fade(1.0f);//отображаем текущие клетки
                }
                _ReloadState = 4;
                break;
            case 4:
                // Waits until cell 0 is nearly opaque before finishing.
                if(__Phage[0].__Sprite.getAlpha() > 0.9f) {
                    _ReloadState = 5;
                }
                break;
            case 5:
                // Resets to 0 before returning so the next REINIT starts a fresh sequence.
                _ReloadState = 0;
                return true;
        }
        return false;
    }

    /**
     * Axis-aligned box test on the sprite's bounds with inclusive edges; for example, a sprite at
     * x 150 with width 70 matches x from 150 to 220.
     */
    private boolean PointInPhage(float x, float y, Cell Phage) {
        if(x < Phage.__Sprite.x) return false;
        if(x > Phage.__Sprite.x + Phage.__Sprite.getWidth()) return false;
        if(y < Phage.__Sprite.y) return false;
        if(y > Phage.__Sprite.y + Phage.__Sprite.getHeight()) return false;
        return true;
    }

    /**
     * A loss is judged only by cell ownership: true once no cell belongs to the player.
     */
    private boolean IsLoseMatch() {
        for (int i = 0; i < __PhageCount; i++) {
            if(__Phage[i]._Player == Globals.EPlayerType.EPLAYER_TYPE_PLAYER) {
                return false;
            }
        }
        return true;
    }
}
