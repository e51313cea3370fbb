/*
 * Holds the saved progress in static fields: three best scores, the level and the chosen character
 * texture index. getBytes packs them into a 17-byte array with each int stored lowest byte first,
 * and fromBytes unpacks the same layout. SetScore keeps the three scores as a descending top
 * three. IsEmpty reports whether any score or the level is non-zero.
 */
package com.brisatra.angryboobs_lite;

public class Save {

	//сохранение совпадает с текстурой 
	//ЗНАЧИТ ЕСЛИ поменяются текстуры то сохранения собьются
	
	public static int	__BestScore1;//для конкретной
	public static int	__BestScore2;//для конкретной
	public static int	__BestScore3;//для конкретной
	public static int	__Level;//для конкретной	
	public static byte __CellTextureIdx;
	
	
	//возвращаем массив для сохранения
	public static byte[] getBytes() {	
		// Layout: bytes 0-3 first score, 4-7 second, 8-11 third, 12-15 level, 16 texture index.
		// For example, 300 is 0x12C, stored as 0x2C, 0x01, 0, 0.
		byte[]	ByteArray = new byte[17];
		ByteArray[0] = (byte) (__BestScore1 & 0x00ff );
		ByteArray[1] = (byte) ( (__BestScore1 & 0x0000ff00)>>8 );
		ByteArray[2] = (byte) ( (__BestScore1 &0x00ff0000)>>16 );
		// Negative values shift in sign bits, but the byte cast keeps only the low 8 bits, so the
		// stored byte is still right.
		ByteArray[3] = (byte) ( (__BestScore1 &0xff000000)>>24 );
		
		ByteArray[4] = (byte) (__BestScore2 & 0x00ff );
		ByteArray[5] = (byte) ( (__BestScore2 & 0x0000ff00)>>8 );
		ByteArray[6] = (byte) ( (__BestScore2 &0x00ff0000)>>16 );
		ByteArray[7] = (byte) ( (__BestScore2 &0xff000000)>>24 );
		
		ByteArray[8] = (byte) (__BestScore3 & 0x00ff );
		ByteArray[9] = (byte) ( (__BestScore3 & 0x0000ff00)>>8 );
		ByteArray[10] = (byte) ( (__BestScore3 &0x00ff0000)>>16 );
		ByteArray[11] = (byte) ( (__BestScore3 &0xff000000)>>24 );
		
		ByteArray[12] = (byte) ( __Level & 0x00ff);
		ByteArray[13] = (byte) ( (__Level & 0x0000ff00)>>8);
		ByteArray[14] = (byte) ( (__Level &0x00ff0000)>>16 );
		ByteArray[15] = (byte) ( (__Level &0xff000000)>>24 );
		
		ByteArray[16] = __CellTextureIdx;
		
		return ByteArray;
	}
	
	//восстанавливаем данные из сохранённого массива
	public static void fromBytes( byte[]	ByteArray ) {	

		__BestScore1 = 0;
		// Java bytes are signed, so & 0xff is needed: without it a byte 0xC8 would widen to -56
		// and set every higher bit of the score.
		__BestScore1 |= ByteArray[0] & 0xff;
		__BestScore1 |= (ByteArray[1] & 0xff)<<8;
		__BestScore1 |= (ByteArray[2] & 0xff)<<16;
		__BestScore1 |= (ByteArray[3] & 0xff)<<24;   
		
		__BestScore2 = 0;
		__BestScore2 |= ByteArray[4] & 0xff;
		__BestScore2 |= (ByteArray[5] & 0xff)<<8;
		__BestScore2 |= (ByteArray[6] & 0xff)<<16;
		__BestScore2 |= (ByteArray[7] & 0xff)<<24;   
		
		__BestScore3 = 0;
		__BestScore3 |= ByteArray[8] & 0xff;
		__BestScore3 |= (ByteArray[9] & 0xff)<<8;
		__BestScore3 |= (ByteArray[10] & 0xff)<<16;
		__BestScore3 |= (ByteArray[11] & 0xff)<<24;   
		
		__Level = 0;
		__Level |= ByteArray[12] & 0xff;
		__Level |= (ByteArray[13] & 0xff)<<8;
		__Level |= (ByteArray[14] & 0xff)<<16;
		__Level |= (ByteArray[15] & 0xff)<<24; 
		
		// The texture index is copied as a signed byte, with no & 0xff.
		__CellTextureIdx = ByteArray[16];
	}

	/**
	 * The texture index is not checked, so a save with a chosen character but zero scores and
	 * level counts as empty.
	 */
	public static boolean IsEmpty() {
		if ( __BestScore1 != 0 )
			return false;
		if ( __BestScore2 != 0 )
			return false;
		if ( __BestScore3 != 0 )
			return false;
		if ( __Level != 0 )
			return false;
		return true;
	}

	/**
	 * Inserts Score into the top three and drops the old third. For example, with 500, 300, 100 a
	 * score of 300 is not at least 500 but is at least 300, giving 500, 300, 300. A tie with the
	 * first or second score shifts the list down, while a tie with the third changes nothing.
	 */
	public static void SetScore(int Score) {
		if ( Score >= __BestScore1 ) {
			__BestScore3 = __BestScore2;
			__BestScore2 = __BestScore1;
			__BestScore1 = Score;
		}
		else {
			if ( Score >= __BestScore2 ) {
				__BestScore3 = __BestScore2;
				__BestScore2 = Score;
			}
			else
				if ( Score > __BestScore3 ) {
					__BestScore3 = Score;
				}
		}
	}
}
