/*
 * Singleton that holds the results of a finished game for other scenes to read: hit, pocket-hit
 * and sink counts, plus multiplayer and win flags. Everything starts at zero or false. saveScore
 * overwrites all three counts together, and the flags change only through their setters.
 */
package com.caldario.game.PoolBall.extra;

public class TempStore
{
	private int totalHitCount;
	private int pocketHitCount;
	private int sinkCount;
	private boolean multiPlayerMode;
	private boolean isWin;
	
	private static final TempStore INSTANCE = new TempStore();

	public TempStore()
	{
		this.isWin = false;
		this.multiPlayerMode = false;
		this.totalHitCount = this.pocketHitCount = this.sinkCount = 0;
	}
	
	public void saveScore( int totalHitCount, int pocketHit, int sinkCount )
	{
		this.totalHitCount = totalHitCount;
		this.pocketHitCount = pocketHit;
		this.sinkCount = sinkCount;
	}
	
	public int getTotalHitCount()
	{
		return totalHitCount;
	}

	public int getPocketHitCount()
	{
		return pocketHitCount;
	}

	public int getSinkCount()
	{
		return sinkCount;
	}

	public boolean isMultiPlayerMode()
	{
		return multiPlayerMode;
	}

	public void setMultiPlayerMode(boolean multiPlayerMode)
	{
		this.multiPlayerMode = multiPlayerMode;
	}


	public boolean getGameWinStatus()
	{
		return isWin;
	}

	public void setGameWinStatus(boolean isWin)
	{
		this.isWin = isWin;
	}

	public static TempStore getInstance()
	{
		return INSTANCE;
	}
	
}
