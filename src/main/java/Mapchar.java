import java.awt.Color;

/**
*マップキャラクタのクラス
*　マップキャラクタ(マスの種類/色)を表す。
*/
class Mapchar
{
	private GradColor gcol; /**< グラデーション色.*/
	private GradColor gcolBomb; /**< 爆発後の色. */
	private Color col;
	
	/** コンストラクタ
	* @param gcolor ＧradColor型の色.
	* @param gcbomb 爆発後のGradColor型の色.
	*/
	public Mapchar(GradColor gcolor, GradColor gcbomb)
	{ gcol = gcolor; gcolBomb = gcbomb;}
	/** コンストラクタ
	* @param color Color型の色.
	*/
	public Mapchar(Color color)
	{ col = color; }

	/** 色を返す.
	*@param ratio 0~255の数によって、色の明度を決める
	*@return 色
	*/
	public Color getColor(int ratio)
	{
		// A plain colour takes precedence and ignores ratio.
		if(col == null)
			return gcol.getColor(ratio);
		else
			return col;
	}
	/** 爆弾時の色を返す.
	*@param ratio 0から255までの数によって、色の明度を決める
	*@return 色
	*/
	public Color getBombColor(int ratio)
	{
		// With a plain colour there is no bomb gradient, so the plain colour is used for bombs
		// too.
		if(gcolBomb != null)
			return gcolBomb.getColor(ratio);
		else
			return col;
	}
}
