/*
 * Reads a grid of map cells from a text stream and scrolls it upward through a screen window of
 * height + 1 rows, with row cntMap at the bottom. Call init before paint or update. Each update
 * subtracts speed from cnt1Line; when it reaches 0, the map moves one row, the repaint flags shift
 * down, and ground sprites from msm are started for the row entering at the top. When the map runs
 * out, the game ends. paint fills rows progressively, paintFlg redraws cells marked in flgByouga,
 * and the brightness and bomb setters change a Mas and redraw it onto the off-screen graphics.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

/**
*マップ処理のクラス
*　マップ関係の処理を行う。<br>
*　マップは一つの配列で表され(mas)、その中にはマップキャラクタ(マスの種類/色)の<br>
*　配列－マスの種類の色を表した1次元の配列(mapChar)を表す整数が入っている。
*/

public class Map
{
	/**
	 * Indexed as mas[row][column]. Row 0 is the first row of the file and is shown at the bottom,
	 * and higher rows enter at the top as the map scrolls.
	 */
	private Mas mas[][]; /**<マップの状態を管理するマス.*/
	private int width; /**<マップの横幅/.*/
	private int height; /**<見えているマップの高さ.*/
	/**
	 * Map row shown in the bottom screen row; the top screen row shows row cntMap + height.
	 */
	private int cntMap; /**<見えている上から何番目のマップが始まっているかを示す.*/
	/**
	 * Indexed by Mas kind; the constructor fills entries 0 to 8.
	 */
	private Mapchar mapChar[] = new Mapchar[10]; /**<マスの種類(と色)を表す.*/
	private int masW; /**<マスの横幅.*/
	private int masH; /**<マスの縦幅.*/
	private int speed; /**<マップのスクロールスピード. */
	/**
	 * Pixels still to scroll before the next row, counting down from suu1Line by speed on each
	 * update.
	 */
	private int cnt1Line; /**<次が見える高さを示す. */
	private int suu1Line; /**<1ラインに要するカウント数. */
	/**
	 * Screen row that paint fills next; it runs from height down to -1, at which point the screen
	 * is complete.
	 */
	private int paintedLine; /**<paintで今塗っているライン. */
	/**
	 * One flag per screen cell: 0 means clean, 1 means redraw on the next paintFlg, and 2 means
	 * skip one paintFlg and then become 1.
	 */
	private int[][] flgByouga; /**<アクリルのフラグ */
	
	private Game main; /**<メインとなるApplet. */
	
	/** コンストラクタ */
	Map(Game a, InputStream is, int width, int height) throws IOException {
		super();
		main = a;
		// The grid is read before width and height are stored, because parsing uses only the
		// stream's own sizes.
		inst2map(is);
		this.width = width;
		this.height = height;
		// Integer division; for example, a game width of 256 over 16 columns gives cells 16 pixels
		// wide.
		masW = Game.width / width;
		masH = Game.height / height;
		// A row takes masH counts to scroll, so at speed 1 the map moves one pixel per update.
		suu1Line = masH;
		flgByouga = new int[this.height + 1][];
		for(int k = 0; k < this.height + 1; k++)
			flgByouga[k] = new int[this.width];
		// 背景(ﾙｰﾌ)の色
		mapChar[0] = new Mapchar(Color.black);
		// 道
		mapChar[1] = new Mapchar(new GradColor(new Color(0, 128, 0)), new GradColor(new Color(0, 96, 0)));
		// 水中
		mapChar[2] = new Mapchar(new GradColor(new Color(0, 0, 200)), new GradColor(new Color(0, 0, 150)));
		// hanamizu
		mapChar[3] = new Mapchar(new GradColor(new Color(160, 128, 32)), new GradColor(new Color(120, 96, 24)));
		// train
		mapChar[4] = new Mapchar(new GradColor(new Color(160, 128, 32)), new GradColor(new Color(120, 96, 24)));
		// 水中kage
		mapChar[5] = new Mapchar(new GradColor(new Color(0, 0, 200)), new GradColor(new Color(0, 0, 150)));
		// 道m
		mapChar[6] = new Mapchar(new GradColor(new Color(128, 128, 128)), new GradColor(new Color(96, 96, 96)));
		// 道m
		mapChar[7] = new Mapchar(new GradColor(new Color(64, 64, 64)), new GradColor(new Color(32, 32, 32)));
		// tekidejigoku
		mapChar[8] = new Mapchar(new GradColor(new Color(160, 160, 160)), new GradColor(new Color(128, 128, 128)));
	}
	/** StreamTokenizerから情報を読み込み、mapをセットする.*/
	public void inst2map(InputStream is) throws IOException
	{
		StreamTokenizer inst;
		String str;
		char ch[] = new char[1];
		int map_height, map_width;
		
		inst = new StreamTokenizer(is);
		// コメント文字の設定
		inst.commentChar('#');
		// 最初にマップの高さが、続いて横幅が与えられる
		inst.nextToken();
		// The stream must start with the row count and then the column count, read as numbers.
		map_height = (int)inst.nval;
		mas = new Mas[map_height][];
		inst.nextToken();
		map_width = (int)inst.nval;
		// 次の行から、マップの内容が与えられる
		// マップのその行はString strに	
		for(int k = 0; k < mas.length; k++) {
			mas[k] = new Mas[map_width];
			inst.nextToken();
			// Each map row is expected as one word token, with one character per cell.
			str = inst.sval;
			
			// マス一つ一つ
			for(int l = 0; l < map_width; l++) {
				int kind, ground = -1;
				try {
					// A digit character is the cell kind itself.
					kind = Integer.valueOf(str.substring(l, l + 1)).intValue();
				}
				catch(Exception e) {
					// Row 0 has no row below to inherit from, so letters there become kind 0 with
					// no ground sprite.
					if(k == 0)
						kind = 0;
					else {
						str.getChars(l, l + 1, ch, 0);
						// Shifts the letter onto its ground pool kind; unmatched letters inherit
						// the kind of the cell above.
						switch(ch[0] + Game.KIND_MS_GC1 - 'A') {
						case Game.KIND_MS_TANK:
							kind = Map.MP_ROAD;
							break;
						case Game.KIND_MS_BOAT:
							kind = Map.MP_MIZU2;
							break;
						case Game.KIND_MS_MOGU:
							kind = Map.MP_ROAD;
							break;
						case Game.KIND_MS_MOON:
							kind = Map.MP_ROAD2;
							break;
						default:
							kind = mas[k - 1][l].getKind();
						}
						// Letters record a ground sprite index from 'A' upward: 'A' gives 0 and
						// 'C' gives 2. startGroundChar later adds KIND_MS_GC1 to this index.
						if(ch[0] >= 'A')
							ground = ch[0] - 'A';
					}
				}

				mas[k][l] = new Mas(kind);
				if(ground > -1)
					mas[k][l].setGroundChar(ground);
				
				// A ROAD2 cell turns a kind-0 cell above it into its shadow kind; row 0 has none.
				if(kind == Map.MP_ROAD2 && k > 0 && mas[k-1][l].getKind() == 0) {
					mas[k-1][l].setKind(Map.MP_ROAD2_KAGE);
				}
			}
		}
	}

	/** マップの状態を初期化する. */
	public void init()
	{
		cntMap = 0;				/* 最初に見えているマップ */
		speed = 1;
		cnt1Line = suu1Line;
		// Restarts progressive painting at the bottom screen row, which shows mas[cntMap].
		paintedLine = height;
		initByouga();
		
		main.stage.stopAreaOn();
		
		// map内容のstart rand
		for(int k = 0; k < mas.length; k++) {
			// Uses the configured width, so every file row must be at least width characters long.
			for(int l = 0; l < width; l++) {
				mas[k][l].init();
			}
		}
	}

	/** getSpeed */
	public int getSpeed()
	{ return speed; }

	/** スクロールスピードを変化させる. */
	public void setSpeed(int a)
	{ speed = a; }

	/** どのぐらいマップを進んだかを返す.(%) */
	public int getArea()
	{
		// Progress percentage measured against the last start row. For example, 100 rows and
		// height 15 give a divisor of 84, so cntMap 42 gives 50. The map needs more than height +
		// 1 rows for this division to work.
		int ret = cntMap * 100 / (mas.length - (height + 1));
		if(ret > 100) ret = 100;
		return ret;
	}
	/** クリア確定 */
	public void completeArea()
	{
		// Moves to the last start row, so getArea returns 100 and the next update takes the clear
		// branch.
		cntMap = (mas.length - (height + 1));
	}

	/* 絵フラグ key = masW*masHの塗り絵座標 */
	/** flgByouga オール消去 */
	public void initByouga()
	{
		for(int k = 0; k < height + 1; k++)
			for(int l = 0; l < width; l++)
				flgByouga[k][l] = 0;
	}

	/** flgByoug アップデート(スクロール下のフラグを) */
	public void updateByouga(int n)
	{
		// Shifts flags down n rows, copying from the bottom up so no source row is overwritten
		// before it is read; the top n rows keep their old values.
		for(int k = height - n; k >= 0; k--)
			for(int l = 0; l < width; l++)
				flgByouga[k + n][l] = flgByouga[k][l];
	}
	/** flgByougaオン */
	public void onByouga(int xm, int ym)
	{
		// Takes screen cell coordinates with no bounds check, so callers must pass xm < width and
		// ym <= height.
		flgByouga[ym][xm] = 1;
	}
	/** flgByougaオン */
	public void onByouga(Point pt)
	{
		// Converts a pixel position to its cell by integer division.
		flgByouga[pt.y / masH][pt.x / masW] = 1;
	}
	/** flgByougaオン */
	private Point ptStart = new Point(0, 0), ptEnd = new Point(0, 0);
	public void onByouga(Rectangle r)
	{
		getMasRect(r, ptStart, ptEnd);
		// Marks every cell the rectangle touches, limited to the grid; negative starts were
		// already clamped to 0 by getMasRect.
		for(int i = ptStart.y; i <= ptEnd.y && i < height + 1; i++)
			for(int k = ptStart.x; k <= ptEnd.x && k < width; k++)
				flgByouga[i][k] = 1;
	}
	private void getMasRect(Rectangle r, Point pS, Point pE)
	{
		pS.y = r.y / masH;
		pS.x = r.x / masW;
		// The end cell is inclusive through the -1. For example, r.x 10, width 20 and masW 16 give
		// columns 0 to 1.
		pE.y = (r.y + r.height - 1) / masH;
		pE.x = (r.x + r.width - 1) / masW;
		if(pS.y < 0) pS.y = 0;
		if(pS.x < 0) pS.x = 0;
	}
	/** flgByougaオン(二度出しなし) */
	public void onByougaExcept(Rectangle r)
	{
		/* 範囲計算 */
		getMasRect(r, ptStart, ptEnd);
		// Shrinks the range to cells the rectangle covers completely, then only turns flag 1 into
		// 2, delaying those cells' redraw by one paintFlg. For example, with masW 16, r.x 10 and
		// width 20, the start becomes 1 and the end becomes 0, so no cell changes.
		if(r.y % masH != 0)
			ptStart.y += 1;
		if(r.x % masW != 0)
			ptStart.x += 1;
		if((r.y + r.height - 1) % masH != masH - 1)
			ptEnd.y -= 1;
		if((r.x + r.width - 1) % masW != masW - 1)
			ptEnd.x -= 1;
			
		for(int i = ptStart.y; i <= ptEnd.y && i < height + 1; i++)
			for(int k = ptStart.x; k <= ptEnd.x && k < width; k++) {
				if(flgByouga[i][k] == 1)
					flgByouga[i][k] = 2;
			}
	}
	
	/** top上から、スクロールさせない一画面分描く(とりあえずの場合) */
	public void paint1Page(Graphics g)
	{
		// Paints repeatedly until update reports a new row. Each paint call fills up to speed
		// screen rows, working upward from the bottom.
		paint(g);
		while(!update())
			paint(g);
	}

	/** 1line塗る */
	public void paint(Graphics g)
	{
		int x, y, cnt;
		
		// Screen row paintedLine shows map row cntMap + height - paintedLine. For example, with
		// height 15, paintedLine 15 draws mas[cntMap] at the bottom.
		for(cnt = 0; cnt < speed && paintedLine >= 0; cnt++) {
			for(x = 0; x < width; x++) {
				g.setColor(mas[cntMap + height - paintedLine][x].getColor(mapChar));
				g.fillRect(x * masW, paintedLine * masH, masW, masH);
			}
			paintedLine--;
		}
	}
	/**
	　*　マップをxm,ymから取りだし、描画処理を行う.<br>
	*　@param g 書き込む対処のgraphics
	*　@param xm,ym 書き込みを行いたい(Map中の)マス目の座標
	*　@param x,y 書き込みを行いたい本当の座標
	*/
	public void paint(Graphics g, int xm, int ym, int x, int y)
	{
		/* マップ */
		g.setColor(mas[ym][xm].getColor(mapChar));
		// Centres the cell on (x, y) and adds masH + cnt1Line, so the tile follows the current
		// scroll offset.
		g.fillRect(x - (masW >> 1), y - (masH >> 1) + masH + cnt1Line, masW, masH);
	}
	/**
	　*　マップをxm,ym(通常のマップの座標で)から取りだし、描画処理を行う.<br>
	*　@param g 書き込む対処のgraphics
	*　@param xm,ym 書き込みを行いたい(Map中の)マス目の座標
	*　@see Map paint(Graphics g, int xm, int ym, int x, int y)
	*/
	public void paint(Graphics g, int xm, int ym)
	{
		int x, y;
		
		x = xm * masW;
		// Places map row ym without the cnt1Line offset; row cntMap lands at y = height * masH.
		y = ((height + cntMap) - ym) * masH;
		
		/* マップ */
		g.setColor(mas[ym][xm].getColor(mapChar));
		g.fillRect(x, y, masW, masH);
	}

	/** 絵フラグの値の処理. */
	public void paintFlg(Graphics g) {
		int ym;
		
		// Walks the screen from the bottom row up, handling each flagged cell once per call.
		for(int i = height; i >= 0; i--)
			for(int k = 0; k < width; k++) {
				switch(flgByouga[i][k]) {
				case 1:				/* アクリルを戻す */
					// Map row under screen row i, one row lower than paint uses. For example, with
					// i = height it is cntMap - 1, which is negative at the start, so that cell is
					// skipped.
					ym = (cntMap - 1) + height - i;
					if(ym < 0) continue;
				
					/* マップ */
					g.setColor(mas[ym][k].getColor(mapChar));
					g.fillRect(k * masW, i * masH, masW, masH);
					// The flag is cleared only after the cell is redrawn.
					flgByouga[i][k] = 0;
					break;
				case 2:				/* 塗りフラグを1flgに変更 */
					// A cell with flag 2 is not drawn this pass; it becomes 1 and is redrawn on
					// the next pass.
					flgByouga[i][k] = 1;
					break;
				}
			}
	}

	/** 処理を行う. <br>アップデートする場合		return true<br>
	してない                                   false */
	public boolean update()
	{
		/* スピードが0でstop<ret> */
		if(speed == 0) return false;

		// Scrolling continues until cntMap reaches the last start row, mas.length - (height + 1).
		if(cntMap < (mas.length - (height + 1))) { // countがstageの縦サイズ以内なら
			cnt1Line -= speed;
			// A row advances only when the countdown hits exactly 0.
			if(cnt1Line == 0) {           // 次のLineを得た時
				cntMap++;
				cnt1Line = suu1Line;
				paintedLine = height;
				// Repaint flags move down one row so they stay with the content that just
				// scrolled.
				updateByouga(1);

				for(int i = 0; i < width; i++)
					startGroundChar(i, cntMap + height);
				return true;
			}
		}
		else {
			/* クリア */
			speed = 0;
			// speed is set to 0 first, so later update calls return early and endGame runs once
			// unless speed is changed again.
			main.endGame();
		}
		return false;
	}
	
	/** 地上キャラの生成 */
	private void startGroundChar(int i, int k)
	{
		GroundPMS gc;
		// Ground kinds start at KIND_MS_GC1 in the sprite pool; a cell without one (-1) asks for the
		// kind before it.
		gc = (GroundPMS)main.msm.getStartItem(mas[k][i].getGroundChar() + Game.KIND_MS_GC1);
		if(gc != null) {
			// The sprite starts centred in its column, 1.5 cells above the top screen edge.
			gc.init(i * masW + (masW >> 1), -(masH + (masH >> 1)));
			gc.start();
		}
	}
		
	/** 動きの演出として、次のラインまでのy座標の値を返す. */
	public int getZureY() { return cnt1Line; }

	/** 影か否か */
	public boolean kage() {
		return main.kage;
	}
	
	/** リアルな座標を(中心から)与えて、Map中の座標を返す.<br>
		（マップ外なら-1）  */
	private Point mapPos = new Point(0, 0);
	public Point getMapPos(int x, int y)
	{
		// Makes the integer divisions round down for negative x and y instead of toward zero.
		if(x < 0) x -= masW - 1;
		mapPos.x = x / masW;
		if(y < 0) y -= masH - 1;
		// Here y is measured from the top of the screen and shifted by the scroll offset. For
		// example, with masH 16, height 15, cntMap 0 and cnt1Line 16, y = 0 gives (15 / 16) = 0,
		// so row 14.
		mapPos.y = cntMap + height - (y + cnt1Line - 1) / masH - 1;

		// Out-of-map positions return (-1, -1). The same Point object is returned on every call
		// and is also reused by getPos, so callers must read it before calling either method
		// again.
		if(mapPos.x < 0 || mapPos.x >= width || mapPos.y < 0 || mapPos.y >= mas.length) {
			mapPos.x = -1;
			mapPos.y = -1;
		}
		return mapPos;
	}
	
	/** isInMapを調べる */
	public boolean checkMapPos(Point pt)
	{
		if(pt.x < 0 || pt.x >= width || pt.y < 0 || pt.y >= mas.length)
			return false;
		else
			return true;
	}
	
	/** 画面からはずれるかを調べる */
	public boolean checkPos(Point pt)
	{
		if(pt.x < 0 || pt.x >= Game.width || pt.y < 0 || pt.y >= Game.height)
			return false;
		else
			return true;
	}
	
	/** マップ中の値を中心の値に変えて返す.<br>
		（マップ中の下にいくほど大きくなる） */
	public Point getPos(int xm, int ym)
	{
		mapPos.x = xm * masW + (masW >> 1);
		// For example, with masH 16, height 15, cntMap 0, cnt1Line 16 and ym 0, the result is 14 *
		// 16 + 8 - 16 = 216.
		mapPos.y = (height + cntMap - ym - 1) * masH + (masH >> 1) - cnt1Line;
		return mapPos;
	}

	/** 本当の座標(中心)を与えて、そこのmapcharの種類を返す. */
	public int getMapChar(int x, int y)
	{
		Point mapPos = getMapPos(x, y);
		if(mapPos.x != -1)
			return mas[mapPos.y][mapPos.x].getKind();
		else
			return -1;
	}

	/** マップ中の座標のマップcharの種類を返す. */
	public int getMapCharWithMap(Point pt)
	{
		return mas[pt.y][pt.x].getKind();
	}
	/** マスを爆弾化 */
	public void setBomb(int x, int y)
	{
		// A cell is bombed only once; repeated calls neither change it nor redraw it.
		if(!mas[y][x].bombed()) {
			mas[y][x].setBomb();
			// Redraws the cell on the off-screen graphics so its bomb colour shows immediately.
			paint(main.getOffGrp(), x, y);
		}
	}
	/* mas に光を当てる */
	public void toLightBright(int x, int y, int rate)
	{
		mas[y][x].toLightBright(rate);
		paint(main.getOffGrp(), x, y);
	}
	/* 普通の明るさに戻す */
	public void toNormalBright(int x, int y)
	{
		mas[y][x].toNormalBright();
		paint(main.getOffGrp(), x, y);
	}
	/* mas を普通の明るさに変える */
	public void setNormalBright(int x, int y)
	{
		mas[y][x].setNormalBright();
		paint(main.getOffGrp(), x, y);
	}
	/* mas を暗くする */
	public void toDark(int x, int y, int rate)
	{
		mas[y][x].toDark(rate);
		paint(main.getOffGrp(), x, y);
	}
	/* 最小の明るさか */
	public boolean isMaxDark(int x, int y)
	{
		// Brightness 0 is the darkest value, which setHole sets and toDark clamps to.
		if(mas[y][x].getBright() == 0)
			return true;
		return false;
	}
	/* 最小の明るさに成る */
	public void setHole(int x, int y)
	{
		mas[y][x].setBright(0);
		paint(main.getOffGrp(), x, y);
	}
	
	/* マスの1辺の長さ */
	public int getMasSize()
	{
		// Returns only the cell width; masH is not exposed.
		return masW;
	}
	
	/* 以下、マス目の種類の定数群 */
	public static final int MP_ROAD = 4;
	/**
	 * Kind codes are indexes into mapChar, so each must stay within the filled entries 0 to 8.
	 */
	public static final int MP_MIZU = 2;
	public static final int MP_MIZU2 = 5;
	public static final int MP_ROAD2 = 6;
	public static final int MP_ROAD2_KAGE = 7;
}
