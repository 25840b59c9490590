/*
 * Holds one map cell: its kind, a base brightness set at construction to a random value from 99 to
 * 128, the current brightness changed by lighting and darkening calls, a bomb flag, and a ground
 * sprite index where -1 means none. getColor chooses the bomb or normal colour of mapChar[kind] at
 * the current brightness.
 */
import java.awt.Color;

/**
*マスのクラス
*　マス(マップキャラクタ)の状態を表す。
*/

class Mas
{
	private int kind; /**< マスの種類. */
	private int bright; /**< 本当の明るさ. */
	private int nowBright; /**< 今の明るさ. */
	private int groundChar; /**< 地上キャラを出すかどうか.-1 をセット */
	private boolean bomb; /**< 爆弾が落ちたかどうか. */

	/* 変化に要する速度 */
	private static final int TO_SPEED = 5;

	/**
	*コンストラクタ<br>
	*マスの種類から、マスを生成する。
	*@param a マスの種類
	*/
	public Mas(int a)
	{ kind = a; bright = 128 - (int)(Math.random() * 30); nowBright = bright; groundChar = -1; }

	/** イニシャライズ */
	public void init()
	{ bomb = false; nowBright = bright; }

	/** 種類を返す.
	*@return マスの種類
	*/
	public int getKind()
	{ return kind; }

	/** 種類を変える. */
	public void setKind(int n)
	{ kind = n; }

	/** 爆弾と化す */
	public void setBomb()
	{ bomb = true; }
	
	/** 爆弾化した否か */
	public boolean bombed()
	{ return bomb; }

	/** 明るさを返す */
	public int getBright()
	{ return nowBright; }

	/** 明るさをセット */
	public void setBright(int a)
	{ nowBright = a; }

	/** 普通の明るさに変える */
	public void setNormalBright()
	{ nowBright = bright; }
	
	/** 暗くする */
	public void toDark(int rate)
	{
		// Clamped at 0, so a large rate gives the darkest value rather than a negative one.
		nowBright -= rate;
		if(nowBright < 0) nowBright = 0;
	}

	/** 普通の明るさに戻す */
	public void toNormalBright()
	{ if(nowBright > bright) nowBright = Math.max(bright, nowBright - TO_SPEED); else if(nowBright < bright) nowBright = Math.min(bright, nowBright + TO_SPEED); }

	/** 光をさす */
	public void toLightBright(int rate)
	{ if(nowBright < 255 - rate) nowBright += rate; }

	/** getColor */
	public Color getColor(Mapchar[] p)
	{
		if(bomb)
			return p[kind].getBombColor(nowBright);
		return p[kind].getColor(nowBright);
	}

	public void setGroundChar(int a) { groundChar = a; }
	public int getGroundChar() { return groundChar; }

}
