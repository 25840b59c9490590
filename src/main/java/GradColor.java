/*
 * Builds a 64-entry colour gradient (SUU_COL = 256/4). getColor divides its index by MAX_AIDA, so
 * indices 0..255 map to entries 0..63. The hue/lightness builder ramps the enabled channels upward
 * from a scaled base. The RGB builder darkens below the middle entry and brightens above it. The
 * three-boolean constructor leaves every entry null until setCols(hue, lightness) is called. The
 * Color and int constructors leave r, g and b false, which only matters if the hue/lightness
 * builder runs later.
 */
import java.awt.Color;

//グラデーション
public class GradColor {
	private boolean		r, g, b;

	protected static final int		MAX_AIDA = 4;

	protected static final int		SUU_COL = 256 / MAX_AIDA;
	protected int					aida;
	protected Color[]				cols = new Color[SUU_COL];

	//コンストラクタ（使う色成分を指定）
	public GradColor(boolean r, boolean g, boolean b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	//コンストラクタ（色相・明るさを決める）
	public GradColor(boolean r, boolean g, boolean b, int hue, int lightness) {
		this.r = r;
		this.g = g;
		this.b = b;
		setCols(hue, lightness);
	}

	//コンストラクタ（基本色を指定）
	public GradColor(Color col) {
		setCols(col.getRed(), col.getGreen(), col.getBlue());
	}
	public GradColor(int red, int green, int blue) {
		setCols(red, green, blue);
	}



	//色相・明るさを決める
	public void setCols(int hue, int lightness) {
		int		cSub;
		int		i;
		double	cr, cg, cb;
		double	dr, dg, db;


		////////////////
		cSub = hue * MAX_AIDA / 100;		//色相
		// For example, hue 50 gives cSub 2, and lightness 100 becomes 100*(256-128)/100 = 128. The
		// 64 entries then run 128, 130, … 254.
		lightness = lightness * (256 - cSub * SUU_COL) / 100;	//明るさ
		if ( lightness > 255 ) lightness = 255;	// full lightness with cSub 0 gives 256
		////////////////

		//色設定
		cr = cg = cb = dr = dg = db = 0;

		if ( r ) {
			cr = lightness;
			dr = cSub;
		}
		if ( g ) {
			cg = lightness;
			dg = cSub;
		}
		if ( b ) {
			cb = lightness;
			db = cSub;
		}

		// Only enabled channels change. The others stay 0 in every entry.
		for ( i=0; i<SUU_COL; i++ ) {
			cols[i] = new Color( (int)cr, (int)cg, (int)cb );

			cr += dr;
			cg += dg;
			cb += db;
			if ( cr > 255 ) cr = 255;
			if ( cg > 255 ) cg = 255;
			if ( cb > 255 ) cb = 255;
		}
	}

	//3原色指定
	public void setCols(int red, int green, int blue) {
		int		i;
		double	cr, cg, cb;
		// Step size: 256/64 = 4 per entry.
		int		add = 256 / SUU_COL;

		cr = red;
		cg = green;
		cb = blue;

		//基本色（1段階濃い色）
		i = SUU_COL / 2 - 1;
		for ( ; i>=0; i-- ) {
			cols[i] = new Color( (int)cr, (int)cg, (int)cb );
			if ( cr > add - 1 )	cr -= add;	//R
			if ( cg > add - 1 )	cg -= add;	//G
			if ( cb > add - 1 )	cb -= add;	//B
		}

		cr = red;
		cg = green;
		cb = blue;

		//基本色＋１
		for ( i=SUU_COL/2; i<SUU_COL; i++ ) {
			if ( cr < 256 - add )	cr += add;	//R
			if ( cg < 256 - add )	cg += add;	//G
			if ( cb < 256 - add )	cb += add;	//B
			cols[i] = new Color( (int)cr, (int)cg, (int)cb );
		}
	}


	//指定インデックスの色を返す
	public Color getColor(int aida) {
		// The index must be 0..255. 256 or more runs past the 64-entry table.
		return	cols[ aida / MAX_AIDA ];
	}

}
