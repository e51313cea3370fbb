// Stand-in for the leaderboard service's callbacks: the stand-in sends none.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
