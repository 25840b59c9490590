/*
 * Runs a vertically scrolling shooting game as an applet. init reads the applet parameters, loads
 * shapes from polygon.txt and a stage map, creates the sprite pools and registers them with an
 * MSManager, and draws a score panel to the right of a square play area. One animation thread
 * calls runFrame at a fixed period. runFrame reads the key and mouse flags that the listener
 * methods set, advances the title, game or ending logic according to mode, and then repaints on
 * that same thread. Drawing uses two off-screen images that swap front and back roles when the map
 * reports an update, plus a separate score image that is patched only when a shown value changes.
 * Mode goes from ready to title, from title to game on Enter or an accepted click, and from game
 * to ending once lives drop below zero.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Date;

/**
 * Serves as its own thread body and as its own mouse and key listener, so the input callbacks and
 * the animation loop share the fields below. keyPressed, keyReleased and the body of paint all
 * lock this instance, so key handling never runs in the middle of a repaint.
 */
public class Game extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener
{
    /**
     * Non-null while the loop should keep running. stop clears it, and run leaves its while loop
     * at the next check.
     */
    Thread animation = null;	// animation thread
	public	int		lang;
	public	boolean	debug;		// デバッグモード
    private String	fname;
    
    /* コンティニューに関するメンバ */
    private int	credit;			// 残りコンティニュー回数
    /**
     * Continues granted to each new game, set by difficulty in init. credit counts down from this
     * value, and getSuuContinue reports the difference.
     */
    private int	MAX_CREDIT;		// 初期コンティニュー回数
    /* オフスクリーン処理 */
    private Image[] offImage = new Image[2];	//ゲーム画面イメージ２枚
    private Graphics[] offscreen = new Graphics[2];	//２枚のイメージのグラフィックス
    /**
     * imgIx and offIx always hold 0 and 1 in some order. Sprites are drawn into offImage[imgIx],
     * and paint copies that image to the screen. Only the map draws into offImage[offIx].
     */
    private int	imgIx;			// いま表のイメージ
    private int	offIx;			// いま裏のイメージ
    private Image scoreOffImage;		//得点部分のイメージ
    private Graphics scoreOffscreen;	//得点部分のグラフィックス
    /* レイアウト */
    public	int		scoreWidth;
 	/**
 	 * Background of the score panel. Every value erase in the panel fills its area with this
 	 * color, so it has to match the fill done in init.
 	 */
 	private	static final Color colScBack = new Color(0x0,0x0,0xdd);

    /**
     * Moves each panel row up from its seventh-of-height slot. With a height of 400, the rows for
     * high score, score, lives, bombs, laser and area fall at y 37, 94, 151, 208, 265 and 322.
     */
    private static final int		scOffY = 20;
    private Moji	moji_score;
    private Moji	moji_hiscore;
    private Moji	moji_skip;
    private Moji	moji_sound;
    /**
     * Lives, bombs and area keep only a y position here, because paintLeft, paintBomb and
     * paintArea draw those values as shapes rather than text.
     */
    private int mojiLeftY;
    private int mojiAreaY;
    private int mojiBombY;
    private Rectangle rectKeyup;
    private static final int keyupOff = 5;
    private static final Color		COL_MOJI = Color.cyan;
    private static final Color		COL_SUUJI = Color.white;
    private Color					colKeyup = Color.magenta;
    /* 得点部分に関する定数 */
    private static final int		TAKASA = 20;
    /**
     * Only flyTakasa reads this value. It starts at TAKASA, and nothing in this class changes it.
     */
    private int		takasa = TAKASA;
    public  boolean	kage = true;		// use shadow ?
    public  boolean	haikei = true;		// use background ?

    /**
     * Besides being passed to Map, MAP_WIDTH sets the extra strip below each game image, which is
     * height / MAP_WIDTH rows tall: 25 rows for a height of 400.
     */
    private int MAP_WIDTH = 16 ;		//map size (x)
    private int MAP_HEIGHT = 16 ;		//map size (y)
    /* game data */
    static final String STR_SCORE = " SCORE ";
    static final String STR_HISCORE = " HIGH SCORE ";
    static final String STR_LEFT =" LEFT ";
    static final String STR_BOMB =" BOMB ";
    static final String STR_AREA =" AREA ";
    static final String STR_KEYUP =" LASER ";
    static final String STR_PAUSE =" PAUSE";
    static final String STR_SOUNDON = " Sound:on  ";
    static final String STR_SOUNDOFF= " Sound:off ";
    static final String STR_SKIPON = " sKip:on";
    static final String STR_SKIPOFF = " sKip:off";

    /* mode */
    static final int MODE_TITLE = 0;		// title screen
    static final int MODE_GAME = 5;			// gameing
    static final int MODE_ENDING = 9;		// ending
    static final int MODE_READY = -1;		// < 0 : data init.
    /**
     * Taken from the difficult parameter. A value of 1 gives 3 lives, no continues and stage1.txt.
     * A value of 2 gives 5 lives, 10 continues and stage2.txt. Any other value gives 4 lives, 4
     * continues and stage.txt.
     */
    int nanido ;					// 難易度
    private int score , hi_score ;
    private int left ;             // 残機
    private int bomb ;
    private int  area ; 
    private int keyup ;             // レーザー
    /**
     * Starts below zero so that run can tell the title has never been started, and starts it only
     * once.
     */
    int mode = MODE_READY ;
    int itemKind ;
    int	nowMaxTama ; 		// 現在生成可能な弾タマの最大数
    int	cntTama ;			// 現在生成した弾タマの数
    int	suuMaxTama ;		// 生成可能な弾タマの最大数
    /**
     * Until run sets this flag, paint draws only a loading message and skips the play area and the
     * score panel.
     */
    boolean	loadedSound = false;
    
    //////////// Graphics data
    static FontMetrics	smallFm;
    static FontMetrics	mediumFm; 
    static FontMetrics	bigFm;
    static FontMetrics	tokutenFm;
    static FontMetrics	titleFm;
    static FontMetrics	lankingFm;
    
    static Font	smallFont = new Font("TimesRoman",Font.BOLD,12);
    static Font	mediumFont = new Font("TimesRoman",Font.BOLD | Font.ITALIC,16);
    static Font	bigFont = new Font("TimesRoman",Font.BOLD,24);
    static Font	tokutenFont = new Font("Helvetica",Font.BOLD,20);
    static Font	titleFont = new Font("TimesRoman",Font.BOLD,50);
    static Font	lankingFont = new Font("Times New Roman",Font.ITALIC,20);

    //////////// Graphics data
    static GradColor gcol[] = new GradColor[20];
    
    /* pause */
    boolean	pause = false;
    
	
//////////////////////////////////////////////////////////////////////////////////////
    /*　以下スキップボタンに関するメンバ */
    boolean	skipOn = false;
    /**
     * Counts paints while skip is on. Only even counts reach the screen. startGameSub resets it to
     * 0.
     */
    int	cntPaintSkip;
    
//////////////////////////////////////////////////////////////////////////////////////
    /* 以下サウンドボタンに関するメンバ */
    boolean	soundOn = false;
    AudioClip	soundShot = null;
    AudioClip	soundBaku = null;
    AudioClip	soundRefr = null;

    /**
     * A two-point polygon whose coordinates all start at zero. It is shared as the body shape of
     * the fly, fly2, tosshin and round sprites, and it is also aliased into heri and kansai, so
     * any change to it is seen by all of them.
     */
    private Polygon tsunagari2[] = new Polygon[ 1 ] ; 

//////////////////////////////////////////////////////////////////////////////////////
    /*　自機 */

    Polygon[] gun = new Polygon[ 2 ] ;
    /**
     * The player sprite. It is built last in InitSprite and is not added to msm, so runFrame,
     * endingUpdate and gamePaint call it directly.
     */
    GunPMS gunPms ;

    //////////////// 破片スプライト
    static final int KIND_MS_HAHEN = 203 ;
    /**
     * Every sprite kind below has a fixed pool whose size is its array length. InitSprite fills
     * every slot and registers the array with msm under the kind's id. The ids are plain constants
     * and only need to stay distinct from each other.
     */
    static final int	fnlHahenPMSSuu = 24;
    MoveSprite[] hahenPms = new MoveSprite[fnlHahenPMSSuu];
    
//////////////////////////////////////////////////////////////////////////////////////
/*　以下アイテムに関するメンバ */
	static final int KIND_MS_ITEM = 204 ;
	Polygon item;
    static final int	fnlItemPMSSuu = 5;
    MoveSprite[] itemPms = new MoveSprite[fnlItemPMSSuu];
//////////////////////////////////////////////////////////////////////////////////////

    
    //////////////// ボーナスオブジェクト
	static final int KIND_MS_BONUS = 205 ;
	
    static final int	fnlBonusMSSuu = 5;
    MoveSprite[] bonusMs = new MoveSprite[fnlBonusMSSuu];

    //////////////// 弾タマオブジェクト
	static final int KIND_MS_TAMA = 211 ;
	Polygon tama ;
    static final int	fnlTamaPMSSuu = 32;
    MoveSprite[] tamaPms = new MoveSprite[fnlTamaPMSSuu];
    
    //////////////// でか弾タマオブジェクト
	static final int KIND_MS_DEKA = 212 ;
	Polygon dekatama ;
    static final int	fnlDekaTamaPMSSuu = 9;
    MoveSprite[] dekaPms = new MoveSprite[fnlDekaTamaPMSSuu];

    //////////////// 線タマオブジェクト
	static final int KIND_MS_Needle = 213 ;
    static final int	fnlNeedlePMSSuu = 16;
    MoveSprite[] NeedlePms = new MoveSprite[fnlNeedlePMSSuu];
	
    //////////////// ボムマークオブジェクト
	Polygon bombPoly; 
//////////////////////////////////////////////////////////////////////////////////////
// レーザー
    static final int KIND_MS_LASER = 214;
    static final int	fnlLaserPMSSuu = 8;
    MoveSprite[] laserPms = new MoveSprite[fnlLaserPMSSuu];
//////////////////////////////////////////////////////////////////////////////////////
// 第一群
    static final int KIND_MS_GC1 = 176;
	Polygon gc1[] = new Polygon[ 2 ] ; 
	Polygon gc1Parts[] = new Polygon[ 2 ] ;
    static final int	fnlGC1Suu = 9;
    MoveSprite[] gc1Pms = new MoveSprite[fnlGC1Suu];
//////////////////////////////////////////////////////////////////////////////////////
// 第二群
    static final int KIND_MS_GC2 = 177;
	Polygon gc2[] = new Polygon[ 2 ] ; 
	Polygon gc2Parts[] = new Polygon[ 2 ] ;
    static final int	fnlGC2Suu = 6;
    MoveSprite[] gc2Pms = new MoveSprite[fnlGC2Suu];
//////////////////////////////////////////////////////////////////////////////////////
// TANK 戦車
    static final int KIND_MS_TANK = 178; 
	Polygon tank[] = new Polygon[ 2 ] ; 
	Polygon tankParts[] = new Polygon[ 3 ] ;
    static final int	fnlTANKSuu = 8;
    MoveSprite[] tankPms = new MoveSprite[fnlTANKSuu];
//////////////////////////////////////////////////////////////////////////////////////
// BOSS1
	static final int KIND_MS_BOSS1 = 179 ;
	Polygon boss1[] = new Polygon[ 2 ] ; 
	Polygon boss1Parts[] = new Polygon[ 5 ] ;
    static final int	BOSS1_SUU = 1;
    MoveSprite[] boss1Pms = new MoveSprite[BOSS1_SUU];
//////////////////////////////////////////////////////////////////////////////////////
// BOAT 船
    static final int KIND_MS_BOAT = 180; 
	Polygon boat[] = new Polygon[ 2 ] ; 
	Polygon boatParts[] = new Polygon[ 3 ] ;
    static final int	fnlBOATSuu = 8;
    MoveSprite[] boatPms = new MoveSprite[fnlBOATSuu];
//////////////////////////////////////////////////////////////////////////////////////
// WATER
	static final int KIND_MS_WATER = 181 ;
	Polygon water[] = new Polygon[ 1 ] ;
	Polygon waterParts[] = new Polygon[ 3 ] ;
    static final int	fnlWATERSuu = 6 ;
	MoveSprite[] waterPms = new MoveSprite[ fnlWATERSuu ];
//////////////////////////////////////////////////////////////////////////////////////
// BOSS2
	static final int KIND_MS_BOSS2 = 182 ;
	Polygon boss2[] = new Polygon[ 1 ] ;
	Polygon boss2Parts[] = new Polygon[ 3 ] ;
    static final int	BOSS2_SUU = 1;
    MoveSprite[] boss2Pms = new MoveSprite[BOSS2_SUU];
//////////////////////////////////////////////////////////////////////////////////////
// MOGU もぐ
	static final int KIND_MS_MOGU = 183 ;
	Polygon mogu[] = new Polygon[ 2 ] ; 
	Polygon moguParts[] = new Polygon[ 2 ] ; 
    static final int	MOGU_SUU = 8;
    MoveSprite[] moguPms = new MoveSprite[MOGU_SUU];
//////////////////////////////////////////////////////////////////////////////////////
// BIGTANK
	static final int KIND_MS_BIGTANK = 184 ;
	Polygon bigtank[] = new Polygon[ 1 ] ; 
	Polygon bigtankParts[] = new Polygon[ 4 ] ;
    static final int	BIGTANK_SUU = 1;
    MoveSprite[] bigtankPms = new MoveSprite[BIGTANK_SUU];
//////////////////////////////////////////////////////////////////////////////////////
// MOON
	static final int KIND_MS_MOON = 185 ;
	Polygon moon[] = new Polygon[ 2 ] ; 
	Polygon moonParts[] = new Polygon[ 3 ] ;
    static final int	fnlMOONSuu = 6;
    MoveSprite[] moonPms = new MoveSprite[fnlMOONSuu];
//////////////////////////////////////////////////////////////////////////////////////
// KUUBO 空母
	static final int KIND_MS_KUUBO = 186 ;
	Polygon kuubo[] = new Polygon[ 3 ] ; 
	Polygon kuuboParts[] = new Polygon[ 1 ] ;
    static final int	fnlKUUBOSuu = 1;
    MoveSprite[] kuuboPms = new MoveSprite[fnlKUUBOSuu];
//////////////////////////////////////////////////////////////////////////////////////
// kakure 隠れるもの 
	static final int KIND_MS_KAKURE = 187 ;
	Polygon kakure[] = new Polygon[ 3 ] ;
	Polygon kakureParts[] = new Polygon[ 2 ] ;
    static final int	fnlKAKURESuu = 8 ;
	MoveSprite[] kakurePms = new MoveSprite[ fnlKAKURESuu ];
//////////////////////////////////////////////////////////////////////////////////////
//Robo
	static final int KIND_MS_ROBO = 112;
	Polygon robo[] = new Polygon[ 2 ] ; 
	Polygon roboPartsPoly[] = new Polygon[ 5 ] ;
    static final int	ROBO_SUU = 4;
    MoveSprite[] roboPms = new MoveSprite[ROBO_SUU];
//////////////////////////////////////////////////////////////////////////////////////
//Break にげる
	static final int KIND_MS_BREAK = 113;
	Polygon Break[] = new Polygon[ 2 ] ; 
	Polygon breakPartsPoly[] = new Polygon[ 5 ] ;
    static final int	BREAK_SUU = 6;
    MoveSprite[] breakPms = new MoveSprite[ BREAK_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//Fly くるくる回るの
	static final int KIND_MS_FLY = 114;
	Polygon flyPartsPoly[] = new Polygon[ 2 ] ;
    static final int	FLY_SUU = 8;
    MoveSprite[] flyPms = new MoveSprite[ FLY_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//KANABUN かなブン
	static final int KIND_MS_KANABUN = 115 ;
 	Polygon[] kanabun = new Polygon[ 3 ] ; 
	Polygon[] kanabunPartsPoly = new Polygon[ 5 ] ;
    static final int	KANABUN_SUU = 1;
    MoveSprite[] kanabunPms = new MoveSprite[ KANABUN_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//BUSHI ブシ
	static final int KIND_MS_BUSHI = 116 ;
 	Polygon[] bushi = new Polygon[ 4 ] ; 
	Polygon[] bushiPartsPoly = new Polygon[ 6 ] ;
    static final int	BUSHI_SUU = 1;
    MoveSprite[] bushiPms = new MoveSprite[ BUSHI_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//Fly2 くるくる回るの2
	static final int KIND_MS_FLY2 = 117;
    static final int	FLY2_SUU = 8;
    MoveSprite[] fly2Pms = new MoveSprite[ FLY2_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//Heri ヘリ
	static final int KIND_MS_HERI = 118;
	Polygon heri[] = new Polygon[ 3 ] ; 
	Polygon heriParts[] = new Polygon[ 2 ] ;
    static final int	HERI_SUU = 8;
    MoveSprite[] heriPms = new MoveSprite[ HERI_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//Gigant ギガント
	static final int KIND_MS_GIGANT = 119;
	Polygon gigant[] = new Polygon[ 1 ] ;
	Polygon gigantParts[] = new Polygon[ 4 ] ;
    static final int	GIGANT_SUU = 1;
    MoveSprite[] gigantPms = new MoveSprite[ GIGANT_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//Homing ホーミングするもの
	static final int KIND_MS_HOMING = 120 ;
	Polygon homing[] = new Polygon[ 3 ] ;
	Polygon homingParts[] = new Polygon[ 3 ] ;
    static final int	HOMING_SUU = 4 ;
	MoveSprite[] homingPms = new MoveSprite[ HOMING_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//Homing ホーミングするもの の弾タマ
	static final int KIND_MS_HOMINGEMS = 121 ;
    static final int	HOMINGEMS_SUU = 8 ;
	MoveSprite[] homingEms = new MoveSprite[ HOMINGEMS_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//Baku バク
	static final int KIND_MS_BAKU = 122;
	Polygon baku[] = new Polygon[ 1 ] ; 
	Polygon bakuParts[] = new Polygon[ 2 ] ;
    static final int	BAKU_SUU = 4;
    MoveSprite[] bakuPms = new MoveSprite[ BAKU_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//CHOU チョウ
	static final int KIND_MS_CHOU = 123 ;
 	Polygon[] chou = new Polygon[ 2 ] ; 
	Polygon[] chouPartsPoly = new Polygon[ 3 ] ;
    static final int	CHOU_SUU = 8;
    MoveSprite[] chouPms = new MoveSprite[ CHOU_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//Tosshin 突進
	static final int KIND_MS_TOSSHIN = 124;
	static final int	TOSSHIN_SUU = 8;
    MoveSprite[] tosshinPms = new MoveSprite[ TOSSHIN_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//Kansai
    static final int KIND_MS_KANSAI = 125;
    Polygon kansai[] = new Polygon[3] ;
    static final int KANSAI_SUU = 8;
    MoveSprite kansaiPms[] = new MoveSprite[ KANSAI_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//BUSHI2
	static final int KIND_MS_BUSHI2 = 126 ;
    static final int	BUSHI2_SUU = 1 ;
	MoveSprite[] bushi2Pms = new MoveSprite[ BUSHI2_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//Hanaichi はないち
	static final int KIND_MS_HANAICHI = 127 ;
	Polygon hanaichi ;
    static final int	HANAICHI_SUU = 1 ;
	MoveSprite[] hanaichiPms = new MoveSprite[ HANAICHI_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//CENTER
	static final int KIND_MS_CENTER = 128 ;
	Polygon centerPoly ;
    static final int	CENTER_SUU = 1 ;
	MoveSprite[] centerPms = new MoveSprite[ CENTER_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//ROUND 周囲移動PMS
	static final int KIND_MS_ROUND = 129 ;
	Polygon mawari ;
    static final int	ROUND_SUU = 9 ;
	MoveSprite[] roundPms = new MoveSprite[ ROUND_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//MAWARI 周囲制御PMS
	static final int KIND_MS_MAWARI = 130 ;
    static final int	MAWARI_SUU = 3 ;
	MoveSprite[] mawariPms = new MoveSprite[ MAWARI_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//LAST2 朽ち木
	static final int KIND_MS_LAST2 = 131 ;
 	Polygon[] last2 = new Polygon[ 7 ] ; 
    static final int	LAST2_SUU = 1;
    MoveSprite[] last2Pms = new MoveSprite[ LAST2_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//Last3
	static final int KIND_MS_LAST3 = 132 ;
 	Polygon[] last3 = new Polygon[ 3 ] ; 
	Polygon[] last3Parts = new Polygon[ 5 ] ;
    static final int	LAST3_SUU = 1;
    MoveSprite[] last3Pms = new MoveSprite[ LAST3_SUU ];
//////////////////////////////////////////////////////////////////////////////////////
//Last0
	static final int KIND_MS_LAST0 = 133 ;
    /**
     * A single sprite rather than a pool. InitSprite registers it with msm on its own under
     * KIND_MS_LAST0.
     */
    MoveSprite last0 ;
//////////////////////////////////////////////////////////////////////////////////////
//Torikomi とりこみ
	static final int KIND_MS_TORIKOMI = 134 ;
    static final int	TORIKOMI_SUU = 8;
    MoveSprite[] torikomiPms = new MoveSprite[ TORIKOMI_SUU ];
	
    /**
     * The last shape read from polygon.txt. It is handed to the Ending constructor in init.
     */
    Polygon			senkouPoly ; 
    
    /**
     * Target length of one frame in milliseconds, taken from the wait parameter. It is 50 when the
     * parameter is missing or is not a number.
     */
    long		WAIT_TIME;
	Stage		stage;
	private Map		map;		// マップデータ
	/**
	 * Receives every sprite pool from InitSprite. runFrame calls its update, gamePaint calls its
	 * paint layers, and startGame calls StopItems on it.
	 */
	MSManager	msm;
	private BomManager bombM;
	
    Title	title;
    Ending	ending;
    ScoreList	sl;
    
    /**
     * Static field set in init to the side of the square play area, not to the applet's width. The
     * score image is drawn starting at this x.
     */
    static int	width = 0;	// whole screen size
    static int	height ;
    private URL urlSe0, urlSe1, urlSe2 ;

	/**
	 * Last pointer position from the motion listeners. The title reads it as it stands. The ending
	 * branch of runFrame resets it to -1 after every use.
	 */
	private int mouseX;
	private int mouseY;

	public int flyTakasa() {
		return takasa;
	}

    /*　初期化 */
     public void init()
    {
        // Builds everything the loop needs, in dependency order: parameters, font metrics,
        // buffers, score panel, shapes, map, managers and sprites. readPolygon has to come before
        // the Map, BomManager, Ending and InitSprite steps, because they take the loaded polygons.
        showStatus("NOW LOADING ...");
        score = 0 ;
        mode = MODE_READY ;

        soundBaku = null;
        soundShot = null;
        soundRefr = null;
        
        // Each numeric parameter goes through Integer.valueOf. A missing or non-numeric value
        // throws, and the matching catch supplies the default.
        String s=getParameter("star");
		try {Integer.valueOf(s).intValue();}catch(Exception e){int starNum=0;}
		s=getParameter("wait");
		try {WAIT_TIME=Integer.valueOf(s).intValue();}
			catch(Exception e){WAIT_TIME=50;}
		// Passed to Ending as MIN_SCORE. It stays -1 when the score parameter is absent.
		int nScore=-1;	// エンディング可能なスコア
		s=getParameter("score");
		try {nScore=Integer.valueOf(s);}catch(Exception e){}
		s=getParameter("difficult");
		try {nanido=Integer.valueOf(s);}catch(Exception e){nanido=0;}
		s=getParameter("lang");
		try{lang=Integer.valueOf(s);}catch(Exception e){lang=0;}
		if ("1".equals(getParameter("debug")))
		{	// デバッグモード
			debug = true;
		} else {
			debug = false;
		}

        // For an applet of 560 by 400, scoreWidth becomes 160 and the play area becomes 400 by
        // 400. The play area is always square, and the panel gets whatever width is left over.
        Rectangle d = bounds();
        width = d.width;
        height = d.height;
        scoreWidth = width - height;
        width = height;	// GameAreaは正方形
        //////////////////////////

         /* フォントをつくる */
	    smallFm = getFontMetrics(smallFont);
    	mediumFm = getFontMetrics(mediumFont);
    	bigFm = getFontMetrics(bigFont);
    	tokutenFm = getFontMetrics(tokutenFont);
    	titleFm = getFontMetrics(titleFont);
    	lankingFm = getFontMetrics(lankingFont);        
    	//////////// Graphics data
        gcol[0] = new GradColor(Color.cyan);
        gcol[1] = new GradColor(Color.yellow);
        gcol[2] = new GradColor(Color.pink);
        gcol[3] = new GradColor(Color.magenta);
        gcol[4] = new GradColor(Color.orange);
        gcol[5] = new GradColor(Color.green);
        gcol[6] = new GradColor(Color.red);
        gcol[7] = new GradColor(Color.lightGray);
        gcol[8] = new GradColor(Color.blue);
        gcol[9] = new GradColor(Color.black);
        gcol[10] = new GradColor(new Color(0,160,0));
        gcol[11] = new GradColor(Color.gray);
        gcol[12] = new GradColor(Color.white);

	    /* 画面バッファを２枚用意する */
	    for(int i = 0 ; i < 2 ; i++)
	    {
        	// Each game image is height / MAP_WIDTH rows taller than the play area. paint draws it
        	// shifted up by the map's scroll offset.
        	offImage[i] = super.createImage(width , height + height / MAP_WIDTH);
    	    offscreen[i] = offImage[i].getGraphics() ;
        }
	    imgIx = 0 ; offIx = imgIx + 1 ; 	//表示用を０とする

	    switch(nanido)
	    {
	    case 1:
		    MAX_CREDIT = 0 ;
	    	fname = "stage1.txt";
	    	break;
	    case 2:
		    MAX_CREDIT = 10 ;
	    	fname = "stage2.txt";
	    	break;
	    default:	// 普通	
		    MAX_CREDIT = 4 ;
	    	fname = "stage.txt";
	    	break;
    	}

    	/* 得点部分をつくる */
    	scoreOffImage = super.createImage(scoreWidth , height);
    	scoreOffscreen = scoreOffImage.getGraphics() ;
    	scoreOffscreen.setColor(colScBack);
    	scoreOffscreen.fillRect(0,0,scoreWidth,height);
    	{
	    	// Each Moji is bound to one row and paints only the changing value there. The fixed
	    	// labels are drawn separately by paintKoumoku, at the same y positions.
	    	moji_hiscore = new Moji(COL_SUUJI,mediumFont,mediumFm,scoreWidth,height);
    		moji_hiscore.setY(height / 7 - scOffY);

	    	moji_score = new Moji(COL_SUUJI,mediumFont,mediumFm,scoreWidth,height);
	    	moji_score.setY(height * 2 / 7 - scOffY);

			mojiLeftY = height * 3 / 7 - scOffY;
			
			mojiBombY = height * 4 / 7 - scOffY ; 
			moji_memori = new Moji(COL_MOJI,smallFont,smallFm,scoreWidth,height);

 	    	// The laser gauge box is 100 pixels wide, so keyup values from 0 to 100 fill it one
 	    	// pixel per unit. Its height follows the height of the score text.
 	    	rectKeyup = new Rectangle(20 , height * 5 / 7 - scOffY, 100 , moji_score.getHeight());
			mojiAreaY = height * 6 / 7 - scOffY;

            moji_skip = new Moji(Color.gray,smallFont,smallFm,scoreWidth,height);
        	// Skip and sound share the bottom row. paintSkip puts its text at x 0, and paintSound
        	// right-aligns its text.
        	moji_skip.setY(height - moji_skip.getHeight());
            moji_sound = new Moji(Color.gray,smallFont,smallFm,scoreWidth,height);
        	moji_sound.setY(height - moji_sound.getHeight());

    	    // 2点の連結用ポリゴン
    	    tsunagari2[0]=new Polygon(new int[2],new int[2],2);
    	    
    	    // Must run before Map, BomManager, Ending and InitSprite. They take these polygons,
    	    // and init's work polygons are sized from gun[0] and bombPoly.
    	    readPolygon();
    	    
  		} 	    
		// The stage file is resolved against the applet's code base and closed by
		// try-with-resources. On failure, the stack trace is printed and map stays null.
		try( InputStream is = new URL(getCodeBase(),fname).openStream() )
		{
	    	map = new Map(this,is , MAP_WIDTH , MAP_HEIGHT) ;
		}catch(Exception e) {
			e.printStackTrace();
		}

	    // Stage, BomManager and many of the sprites receive this same map object, so they all
	    // share its scroll state.
	    stage = new Stage(this , map) ;
        
	    ////////////////////////// スプライト
		
	    msm = new MSManager(this);

	    bombM = new BomManager(bombPoly,this , map);
	    
	    /* 制御部の内容をつくる */
	    title = new Title(this);
	    
	    ending = new Ending(senkouPoly , this);
	    ending.MIN_SCORE = nScore;
	    
	    sl = new ScoreList(this);
	    
	    // These work polygons are sized once, from gun[0] and bombPoly. setLeftPoly, setAreaPoly
	    // and setBombPoly write transformed points into them without reallocating.
	    int len = gun[0].npoints;
	    poly = new Polygon(new int[len] , new int[len] , len);

	    len = bombPoly.npoints;
	    bombWpoly = new Polygon(new int[len] , new int[len] , len);

	    /* initializable object */
       InitSprite();
 	    
        /* 得点部分に文字を描く */
	    paintKoumoku(scoreOffscreen);
	    // Starting the high score below zero makes setScore(0) treat 0 as a new high, so the high
	    // score row is painted at start.
	    hi_score = -1;	// dummy値
	    setScore(0);
	    // left, bomb and keyup already hold 0, so these calls draw nothing. They only keep the
	    // panel and the fields in step.
	    setLeft(0);
	    setBomb(0);
        // Setting area to 1 first makes setArea(0) see a change, so paintArea erases a marker at 1
        // and draws the marker at 0. With equal values it would draw no marker at all.
        area = 1;
	    setArea(0);
        setKeyup(0);
        // Paints the initial off states of the sound and skip labels in the bottom row.
        setSound(soundOn);
        setSkip(skipOn);

		/* キーリスナとマウスリスナを受け入れるようにする */
        addMouseListener(this);
	    addMouseMotionListener(this);
	    addKeyListener(this);
	    requestFocus();
    }
    //////////////////////////////////////////////////////////////////////
    // オフスクリーンイメージ関連
    private void changeOffImage()
    {
        // Called once at game start and whenever map.update returns true. After the swap, the
        // image the map just drew becomes the one paint shows.
        int offIxBuf = offIx;
        offIx = imgIx ;
        imgIx = offIxBuf;		// offIx = imgIx ^ 1 ;
    }
    
    /**
     *	裏のイメージのグラフィックをかえす
     *	@return Graphics 現在、描画対象になっているグラフィック
     */
    public Graphics getOffGrp()
    {
        // Whatever is drawn here goes into the image that is not being copied to the screen at the
        // moment.
        return offscreen[offIx];
    }
    
    /**
     * Creates every sprite pool in the order listed and registers each one with msm under its kind
     * id. The shapes must already be loaded, and map and msm must already exist, because the
     * constructors take them. gunPms is built last and kept outside msm.
     */
    public void InitSprite()
    {
        int i ;	// これからイテレータとして使う
        
        for( i = 0 ; i < kakurePms.length ; i++ )
        {
			kakurePms[ i ] = new GPkakure( kakure , kakureParts , this , map );
        }
        msm.addItem( kakurePms , KIND_MS_KAKURE );
        
        for( i = 0 ; i < boss2Pms.length ; i++ )
        {
			boss2Pms[ i ] = new GPboss2( boss2 , boss2Parts , this , map );
        }
        msm.addItem( boss2Pms , KIND_MS_BOSS2 );
        
        ///////////////////////////////////
        //////////////////////// 敵スプライト
        for( i = 0 ; i < gc1Pms.length ; i ++ )
        {    
            gc1Pms[i] = new GPnormal(gc1 , gc1Parts , this , map );
        }
        msm.addItem(gc1Pms , KIND_MS_GC1);
        ////////////////////
        for( i = 0 ; i < gc2Pms.length ; i ++ )
        {        
            gc2Pms[i] = new GPhoudai(gc2 , gc2Parts , this , map );
        }
        msm.addItem(gc2Pms , KIND_MS_GC2);
		////////////////////// 戦車
        for( i = 0 ; i < tankPms.length ; i++ )
        {
			tankPms[i] = new GPtank( tank , tankParts , this , map );
        }
        msm.addItem(tankPms , KIND_MS_TANK);
        ////////////////////// boss
		for( i = 0 ; i < boss1Pms.length ; i++ )
        {
            boss1Pms[i] = new GPboss1( boss1 , boss1Parts , this , map);
        }
        msm.addItem(boss1Pms, KIND_MS_BOSS1);
	////////////////////// WATER / BOAT
        for( i = 0 ; i < waterPms.length ; i++ )
        {
			waterPms[i] = new GPwater( water , waterParts , this , map);
        }
        msm.addItem( waterPms, KIND_MS_WATER );
        
        for( i = 0 ; i < boatPms.length ; i++ )
        {
			boatPms[i] = new GPboat( boat , boatParts , this , map);
        }
        msm.addItem( boatPms, KIND_MS_BOAT );
        ///////////////////// MOGU
        for( i = 0 ; i < moguPms.length ; i++ )
        {
			moguPms[i] = new GPmogu( mogu , moguParts , this , map);
        }
        msm.addItem( moguPms, KIND_MS_MOGU );
	////////////////////// bigtank
        for( i = 0 ; i < bigtankPms.length ; i++ )
        {
            bigtankPms[i] = new GPbigtank( bigtank , bigtankParts , this , map);
        }
        msm.addItem(bigtankPms, KIND_MS_BIGTANK);
	////////////////////// MOON
        for( i = 0 ; i < moonPms.length ; i++ )
        {
			moonPms[i] = new GPmoon( moon , moonParts , this , map);
        }
        msm.addItem( moonPms, KIND_MS_MOON );
	////////////////////////////// 空母
        for( i = 0 ; i < kuuboPms.length ; i++ )
        {
            kuuboPms[i] = new GPkuubo(kuubo , kuuboParts , this , map);
        }
        msm.addItem(kuuboPms, KIND_MS_KUUBO);
        //////////////////////////////
        for( i = 0 ; i < gigantPms.length ; i++ )
        {
            // GigantPMS and every sprite created after it take no map argument.
            gigantPms[i] = new GigantPMS(gigant , gigantParts , this);
        }
        msm.addItem( gigantPms, KIND_MS_GIGANT );

        ///////////////////////////////////////////
        //////////////////////// ROBO
        for( i = 0  ; i < roboPms.length ; i ++ )
        {	
			roboPms[i] = new RoboPMS( robo , roboPartsPoly , this );
		}
        msm.addItem(roboPms , KIND_MS_ROBO);
        /////////////////////////////////////////////
        for( i = 0  ; i < breakPms.length ; i++)
        {
            breakPms[i] = new BreakPMS(Break,breakPartsPoly,this) ;
        }
        msm.addItem(breakPms , KIND_MS_BREAK);
        ///////////////////////////////
        for( i = 0 ; i < flyPms.length ; i++ )
        {
			// Fly, Fly2, Tosshin, Kansai and all RoundPMS slots share flyPartsPoly or
			// tsunagari2[0], so a change to either shape affects all of them.
			flyPms[i] = new FlyPMS(tsunagari2[0] , flyPartsPoly , this);
		}
        msm.addItem( flyPms , KIND_MS_FLY);
	///////////////////////////////////////////////
        for( i = 0 ; i < kanabunPms.length ; i++ )
		{
        	kanabunPms[i] = new KanabunPMS( kanabun , kanabunPartsPoly , this);
		}
        msm.addItem( kanabunPms , KIND_MS_KANABUN);
	////////////////////////////
        for( i = 0 ; i < fly2Pms.length ; i++ )
        {
            fly2Pms[i] = new Fly2PMS(tsunagari2[0] , flyPartsPoly , this) ;
        }
        msm.addItem( fly2Pms , KIND_MS_FLY2);
        //////////////////////////////////////////
        for( i = 0 ; i < heriPms.length ; i++ )
        {
			heriPms[i] = new HeriPMS(heri , heriParts , this);
		}
        msm.addItem( heriPms , KIND_MS_HERI);
        /////////////////////////////////////////
        for( i = 0 ; i < bakuPms.length ; i++ )
        {
			bakuPms[i] = new BakuPMS(baku[0] , bakuParts , this);
		}
        msm.addItem( bakuPms, KIND_MS_BAKU);
        //////////////////////////////////
        for( i = 0 ; i < tosshinPms.length ; i++ )
        {
			tosshinPms[i] = new TosshinPMS(tsunagari2[0] , flyPartsPoly , this);
		}
        msm.addItem( tosshinPms , KIND_MS_TOSSHIN);
	/////////////////////////////////////////////////
        for( i = 0 ; i < kansaiPms.length ; i++ )
        {
            kansaiPms[i] = new KansaiPMS(kansai , flyPartsPoly , this);
        }
        msm.addItem(kansaiPms , KIND_MS_KANSAI);
        //////////////////////////////
        for( i = 0 ; i < chouPms.length ; i ++ )
        {
            chouPms[i] = new ButterflyPMS(chou , chouPartsPoly , this);
        }
        msm.addItem(chouPms , KIND_MS_CHOU);
        ////////////////////////////
        last0 = new Boss0(map , this);
        msm.addItem(last0 , KIND_MS_LAST0);
        ///////////////////////////////////////
        /*　最終エリア */
        /*　はないち */
        for( i = 0 ; i < hanaichiPms.length ; i++ )
        {
            hanaichiPms[i] = new HanaichiPMS( hanaichi , this);
        }
        msm.addItem(hanaichiPms,KIND_MS_HANAICHI);
        /*　中心制御PMS */
        for( i = 0 ; i < centerPms.length ; i++ )
        {
            centerPms[i] = new CenterPMS(centerPoly , this);
        }
        msm.addItem( centerPms , KIND_MS_CENTER );
        /*　周囲制御PMS */
        for( i = 0 ; i < mawariPms.length ; i++ )
        {
            mawariPms[i] = new RoundManagePMS(mawari , this);
        }
        msm.addItem(mawariPms , KIND_MS_MAWARI);
         /* 周囲移動PMS */
        roundPms[0] = new RoundPMS(tsunagari2[0] , flyPartsPoly , this);
        roundPms[1] = new RoundPMS(tsunagari2[0] , gc2Parts , this);
        roundPms[2] = new RoundPMS(tsunagari2[0] , moonParts , this);
        roundPms[3] = new RoundPMS(tsunagari2[0] , flyPartsPoly , this);
        roundPms[4] = new RoundPMS(tsunagari2[0] , tankParts , this);
        roundPms[5] = new RoundPMS(tsunagari2[0] , boatParts , this);
        roundPms[6] = new RoundPMS(tsunagari2[0] , gc2Parts , this);
        roundPms[7] = new RoundPMS(tsunagari2[0] , heriParts , this);
        roundPms[8] = new RoundPMS(tsunagari2[0] , moonParts , this);
        msm.addItem(roundPms , KIND_MS_ROUND);
        ////////////////////////
        for( i = 0 ; i < last2Pms.length ; i++ )
        {
            last2Pms[i] = new Boss2PMS( last2 , chouPartsPoly[0] , this);
        }
        msm.addItem( last2Pms , KIND_MS_LAST2);
        ///////////////////////
        for( i = 0 ; i < last3Pms.length ; i++ )
        {
            last3Pms[i] = new Boss3PMS( last3 , last3Parts , this);
        }
        msm.addItem( last3Pms , KIND_MS_LAST3);
        ////////////////////////////////////
        for( i = 0 ; i < torikomiPms.length ; i++ )
        {
            torikomiPms[i] = new TorikomiPMS(bakuParts[0] , this);
        }
        msm.addItem( torikomiPms , KIND_MS_TORIKOMI);
        ////////////////////////////////////
        for( i = 0 ; i < hahenPms.length ; i++ ){hahenPms[i] = new HahenPMS(this);}
        ; msm.addItem(hahenPms , KIND_MS_HAHEN);
        for( i = 0 ; i < itemPms.length ; i++ ){itemPms[i] = new ItemPMS(item , this);}
        ; msm.addItem(itemPms , KIND_MS_ITEM);
        for( i = 0 ; i < bonusMs.length ; i++ ){bonusMs[i] = new BonusMS(this);}
        ; msm.addItem(bonusMs , KIND_MS_BONUS);
        for( i = 0 ; i < homingEms.length ; i++ ){homingEms[i] = new HomingEMS(Color.red , this);}
        ; msm.addItem( homingEms , KIND_MS_HOMINGEMS);
        for( i = 0; i < homingPms.length ; i++ ){homingPms[i] = new HomerPMS(homing , homingParts , this);}
	    ; msm.addItem( homingPms , KIND_MS_HOMING);
	    for( i = 0 ; i < laserPms.length ; i++ ){laserPms[i] = new LaserPMS(tama , Color.cyan , this) ;}
	    ; msm.addItem( laserPms, KIND_MS_LASER ) ;
	    for( i = 0 ; i < bushiPms.length ; i++ ){bushiPms[i] = new BushiPMS(bushi , bushiPartsPoly , this) ;}
	   ; msm.addItem( bushiPms , KIND_MS_BUSHI ) ;
	   for( i = 0 ; i < bushi2Pms.length ; i++ ){bushi2Pms[i] = new Bushi2PMS(bushi , bushiPartsPoly , this) ;}
	   ; msm.addItem( bushi2Pms , KIND_MS_BUSHI2 ) ;
	    /* 　以下おなじみの弾タマさんなのだ */
	    for(  i = 0 ; i < dekaPms.length ; i++ ){dekaPms[i] = new DekaTamaPMS( dekatama , Color.cyan , this) ;}
	    ; msm.addItem( dekaPms, KIND_MS_DEKA ) ;
	    for( i = 0 ; i < tamaPms.length; i++ ){tamaPms[i] = new TamaPMS(tama,Color.cyan, this );}
	    ; msm.addItem( tamaPms, KIND_MS_TAMA ) ; 
	    for( i = 0 ; i < NeedlePms.length ; i++ ){NeedlePms[i] = new TamaLMS(Color.red , this) ;}
	    ; msm.addItem( NeedlePms, KIND_MS_Needle ) ;
	    
	    /*　主人公最後に挿入 */
	    gunPms = new GunPMS( gun, tama, this, bombM );
        
    }

    /**
     * Only builds the three sound URLs next to the code. soundPlay passes them to Applet.play each
     * time. run skips this call in debug mode, which leaves the URLs null and keeps soundPlay
     * silent.
     */
    public void loadSound()
    {
        try
        {
            urlSe0 = new URL(getCodeBase(), "se0.au");	// shot
            urlSe1 = new URL(getCodeBase(), "se1.au");	// explosion
            urlSe2 = new URL(getCodeBase(), "se2.au");	// hit
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    //////////////////////////////////////////////
    private Polygon reverseYoko(Polygon src)
    {
    	// Mirrors the shape across the y axis and also reverses the point order, which puts back
    	// the winding that mirroring flips. For example, (1,0),(2,3) becomes (-2,3),(-1,0).
    	Polygon dest = new Polygon(new int[src.npoints],new int[src.npoints] , src.npoints);
    	for(int i = 0 ; i < src.npoints ; i++)
    	{
    		dest.xpoints[src.npoints - 1 - i] = -src.xpoints[i];
			dest.ypoints[src.npoints - 1 - i] = src.ypoints[i];
    	}
    	return dest;
    }
    private Polygon reverseTate(Polygon src)
    {
    	// Works like reverseYoko but mirrors across the x axis: (1,0),(2,3) becomes (2,-3),(1,0).
    	Polygon dest = new Polygon(new int[src.npoints],new int[src.npoints] , src.npoints);
    	for(int i = 0 ; i < src.npoints ; i++)
    	{
    		dest.xpoints[src.npoints - 1 - i] = src.xpoints[i];
			dest.ypoints[src.npoints - 1 - i] = -src.ypoints[i];
    	}
    	return dest;
    }
    private Polygon zoomPoly(Polygon src, double d)
    {
    	// Scales both axes and truncates toward zero. A factor of 1.5 turns (3,-5) into (4,-7),
    	// since 4.5 becomes 4 and -7.5 becomes -7.
    	Polygon dest = new Polygon(new int[src.npoints] , new int[src.npoints] , src.npoints);
    	for(int i = 0 ; i < src.npoints ; i++)
    	{
    		dest.xpoints[i] = (int)(src.xpoints[i] * d);
    		dest.ypoints[i] = (int)(src.ypoints[i] * d);
    	}
    	return dest;
    }
    /**
     * Reads polygon.txt in one fixed sequence. The file order must match these calls exactly,
     * because each readPolygon(is) takes the next polygon in the stream. Many slots alias an
     * existing Polygon object or a mirrored copy instead of reading their own, so editing one
     * shape shows up in every array that shares it. If reading stops early, the trace is printed
     * and every slot not yet reached stays null.
     */
    public void readPolygon()
    {
		try( InputStream is = new URL(getCodeBase(),"polygon.txt").openStream() )
		{
			gun[0] = readPolygon(is);
			gun[1] = readPolygon(is);
			/////////////////////////////
	    	item = readPolygon(is);
			//////////////////////
			tama = readPolygon(is);
			dekatama = readPolygon(is);
			bombPoly = readPolygon(is);
	    
			gc1[0]=readPolygon(is);
			// Both frames of gc1 refer to the same Polygon object. gc1[0] is later reused for
			// mogu, baku and kakure too.
			gc1[1]=gc1[0];

			gc1Parts[0]=readPolygon(is);
			gc1Parts[1]=readPolygon(is);
			
			robo[0] = readPolygon(is) ;
			robo[1] = readPolygon(is) ;
    	
			roboPartsPoly[0] = readPolygon(is) ;
			roboPartsPoly[1] = readPolygon(is) ;
			roboPartsPoly[2] = readPolygon(is) ;
			// Slots 3 and 4 are mirrored copies of slots 1 and 2, so only the parts for one side
			// are stored in the file.
			roboPartsPoly[3] = reverseYoko(roboPartsPoly[1]);
			roboPartsPoly[4] = reverseYoko(roboPartsPoly[2]);
			/////////////////////////////////////////
			gc2[0]=readPolygon( is );
			gc2[1]=readPolygon( is );
			
			gc2Parts[0]=readPolygon(is);
			gc2Parts[1]=readPolygon(is);

	///////////////
			tank[0] = readPolygon(is);
			tank[1] = tank[0];

			tankParts[0] = readPolygon(is) ;	// 固定
			tankParts[1] = readPolygon(is) ;	// 車輪
			// Reuses gc1's second part. Boat, homing and moon reuse that same object as well.
			tankParts[2] = gc1Parts[1];		// 球

			Break[0] = readPolygon( is );
			Break[1] = readPolygon( is );
			
			breakPartsPoly[0] = readPolygon(is) ;
			breakPartsPoly[1] = readPolygon(is) ;
			breakPartsPoly[2] = readPolygon(is) ;
			breakPartsPoly[3] = reverseYoko(breakPartsPoly[1]);
			breakPartsPoly[4] = reverseYoko(breakPartsPoly[2]);
			
			flyPartsPoly[0] = readPolygon( is ) ;
			flyPartsPoly[1] = readPolygon( is ) ;
			
			kanabun[0] = readPolygon( is ) ;
			kanabun[1] = readPolygon( is ) ;
			kanabun[2] = kanabun[1] ;

			kanabunPartsPoly[0] = readPolygon( is ) ;
			kanabunPartsPoly[1] = readPolygon( is ) ;
			kanabunPartsPoly[2] = readPolygon( is ) ;
			kanabunPartsPoly[3] = reverseYoko(kanabunPartsPoly[1]);
			kanabunPartsPoly[4] = reverseYoko(kanabunPartsPoly[2]);
			//////////////////////////
			
			boss1[0] = readPolygon( is );
			boss1[1] = boss1[0];

			boss1Parts[0] = readPolygon(is) ;
			boss1Parts[1] = readPolygon(is) ;
			boss1Parts[2] = readPolygon(is) ;
			boss1Parts[3] = readPolygon(is) ;
			boss1Parts[4] = reverseYoko(boss1Parts[2]);
			
			///////////////////////
			bushi[0] = readPolygon( is ) ;
			bushi[1] = bushi[ 0 ];
			bushi[2] = bushi[ 0 ];
			bushi[3] = bushi[ 0 ] ;
			
			bushiPartsPoly[0] = readPolygon( is ) ;
			bushiPartsPoly[1] = readPolygon( is ) ;
			bushiPartsPoly[2] = readPolygon( is ) ;
			bushiPartsPoly[3] = readPolygon( is );	
			bushiPartsPoly[4] = reverseYoko(bushiPartsPoly[2]) ;
			bushiPartsPoly[5] = reverseYoko(bushiPartsPoly[3]) ;
			
			/////////////////////////
			boat[0] = tank[0];
			boat[1] = tank[0];

			boatParts[0] = readPolygon( is ) ;	// 固定
			boatParts[1] = readPolygon( is ) ;
			boatParts[2] = gc1Parts[1];		// 球
			
			water[ 0 ] = tank[ 0 ] ;
			
			waterParts[0] = readPolygon( is );
			waterParts[1] = waterParts[ 0 ];
			waterParts[2] = readPolygon( is );
			///////////////////////////////////
			boss2[ 0 ] = readPolygon( is );
			
			boss2Parts[0] = readPolygon( is ) ;
			boss2Parts[1] = readPolygon( is ) ;
			boss2Parts[2] = readPolygon( is ) ;
			
			///////////////////////////////////
	    
			mogu[ 0 ] = gc1[ 0 ];
			mogu[ 1 ] = readPolygon( is ) ;
			
			moguParts[ 0 ] = gc1Parts[0] ;
			moguParts[ 1 ] = readPolygon( is ) ;
			
			heri[0] = tsunagari2[0];		// 連結点
			heri[1] = heri[0] ;
			heri[2] = heri[0];
			
			heriParts[0] = readPolygon( is ) ;
			heriParts[1] = readPolygon( is ) ;
			////////////////////////
			bigtank[0] = readPolygon( is );
			
			bigtankParts[0] = readPolygon( is ) ;	// 固定
			bigtankParts[1] = readPolygon( is ) ;	// 車輪
			bigtankParts[2] = readPolygon( is ) ;	// 球
			bigtankParts[3] = readPolygon( is ) ;	// 口
//////////////////////////////////////////
			gigant[0] = readPolygon( is ) ;		// 胴体
			gigantParts[0] = readPolygon( is );	//　照準
			gigantParts[1] = reverseYoko( gigantParts[0] );	//　照準反転
			gigantParts[2] = readPolygon( is ) ;
			gigantParts[3] = readPolygon( is ) ;
/////////////////////////////////////////////
			homing[0] = readPolygon( is ) ;		// 発射管
			homing[1] = homing[0] ;
			homing[2] = homing[0] ;
			
			homingParts[0] = readPolygon( is ) ;	// 羽
			homingParts[1] = gc1Parts[1] ;
			homingParts[2] = homingParts[0] ;

//////////////////////////////////////////
			baku[0] = gc1[ 0 ] ;
			
			bakuParts[0] = dekatama ;
			bakuParts[1] = dekatama ;
////////////////////////////////////////
			moon[0] = tank[0] ;	
			moon[1] = tank[0] ;
			
			moonParts[0] = readPolygon( is ) ;
			moonParts[1] = readPolygon( is ) ;
			moonParts[2] = gc1Parts[1] ;

	///////////////////////////////////////
			chou[0] = tank[ 0 ] ;
			chou[1] = tank[ 0 ];
			
			chouPartsPoly[0] = readPolygon( is ) ;	// 体
			chouPartsPoly[1] = readPolygon( is ) ;	// 羽
			chouPartsPoly[2] = reverseYoko(chouPartsPoly[1]) ;
//////////////////////////////////////////
			kuubo[0] = readPolygon( is ) ;		// 胴体
			kuubo[1] = kuubo[0] ;
			kuubo[2] = kuubo[0] ;
			
			kuuboParts[0] = readPolygon( is );
////////////////////////////////////////
			kansai[ 0 ] = tsunagari2[0] ;
			kansai[ 1 ] = kansai[0];
			kansai[ 2 ] = kansai[ 0 ] ;
//////////////////////////////////////////	
			kakure[0] = gc1[ 0 ] ;
			kakure[1] = gc1[ 0 ] ;
			kakure[2] = gc1[ 0 ] ;
			
			kakureParts[0] = readPolygon( is ) ;
			kakureParts[1] = readPolygon( is ) ;
/////////////////////////////////////////////
			hanaichi = readPolygon( is ) ;
			// Scaled up six times right after reading, so the file holds the shape at one sixth of
			// its drawn size.
			hanaichi = zoomPoly( hanaichi , 6.0 ) ;
//////////////////////////////////////////
			centerPoly = readPolygon( is );
			// The round-manager shape is centerPoly scaled by 6. centerPoly itself stays at file
			// size for CenterPMS and for last3Parts.
			mawari = zoomPoly( centerPoly, 6.0 );
//////////////////////////////////////////
			last2[0] = readPolygon( is );
			last2[1] = last2[0] ;
			last2[2] = readPolygon( is ) ;
			last2[3] = readPolygon( is ) ;
			last2[4] = last2[3] ;
			last2[5] = readPolygon( is ) ;
			last2[6] = last2[0] ;
//////////////////////////////////////////
			last3[0] = readPolygon( is ) ;
			last3[1] = readPolygon( is ) ;
			last3[2] = readPolygon( is ) ;
			
			last3Parts[0] = dekatama ;
			last3Parts[1] = centerPoly;
			last3Parts[2] = centerPoly;
			last3Parts[3] = centerPoly;
			last3Parts[4] = centerPoly;
///////////////////////////////////////////
			senkouPoly = readPolygon( is ) ;
	    			
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

    }

	/**
	 * Expects a point count followed by that many x y pairs, with # starting a comment. Values are
	 * cast to int, so 2.7 becomes 2. Each call makes a new tokenizer on the shared stream, so
	 * reading carries on from where the stream was left.
	 */
	protected Polygon readPolygon(InputStream is) throws IOException 
	{
		StreamTokenizer st=new StreamTokenizer(is);
		//	Comment
		st.commentChar('#');
		//	Number of Point
		st.nextToken();
		int n=(int)st.nval;
	    Polygon res=new Polygon( new int[n] , new int[n] , n );

	    for(int i=0;i<res.npoints;i++){
			st.nextToken();
			res.xpoints[i]=(int)st.nval;
			st.nextToken();
			res.ypoints[i]=(int)st.nval;
		}

	    return res;	    
	}

   /**
    * startTitle
    * タイトルが表示される直前に呼び出される
    */
    public void startTitle()
    {        
   		// Clears any pending click before the title starts, so a click left from the previous
   		// screen is not handed to the title's EndOk.
   		initMouse();
	    title.Start();
   		mode = MODE_TITLE;
    }
	
//////////////////////////////
    public int getCredit() 	{ return credit;}
    /**
     * The number of continues already used. With MAX_CREDIT 4 and credit 3, it returns 1.
     */
    public int getSuuContinue(){ return MAX_CREDIT - credit;}
    public void startGame()
    {
        // Resets the sprites, bombs, area, stage, map and player before the first life, and
        // restores credit to the full continue count.
        msm.StopItems();

        bombM.stop();
        
		setArea(0);

        itemKind = 0 ;
        nowMaxTama = 0 ;

        stage.init();

        map.init();
        gunPms.init();

	    /* new game */
	    credit = MAX_CREDIT ;
	    startGameSub(0);

	    /* 二回分の表示を行う */
        map.paint1Page( offscreen[offIx] );
        offscreen[imgIx].drawImage( offImage[offIx] , 0 , 0 , this);        
	    changeOffImage();
	}
    public void continueGame()
    {
    	// Spends one credit and restarts with the score set to the number of continues used. For
    	// example, the second continue with MAX_CREDIT 4 starts at score 2.
    	gunPms.initContinue();
        credit--;	
   		startGameSub(getSuuContinue());
    }
    /**
     * Shared by new games and continues. It sets the score and the lives for the difficulty,
     * clears the bullet and skip counters, and restarts the player. Only after all that does it
     * switch to game mode.
     */
    private void startGameSub(int newScore)
    {
   		initMouse();

   		setScore(newScore);

		switch( nanido )
		{
	   		case 1 : setLeft( 3 ) ;break ;
		    case 2 : setLeft(5);break ;
		    default : setLeft(4);
		}
        nowMaxTama = 0 ;
        cntTama = 0 ;	 	
        cntPaintSkip = 0;

		gunPms.clearKeybuf();
        gunPms.start();

   		mode = MODE_GAME;
    }
    
   /** 
    * endGame
    * ゲームが終了したことを通知する
    */
    public void endGame()
    {
   		initMouse();

        ending.Start();
   		mode = MODE_ENDING;
    }
    /**
     * Hands the given sprite and the map's current scroll offset to Ending before the ending
     * starts.
     */
    public void endGame( PolygonMoveSprite pms )
    {
    	ending.setBoss3Hankei( pms , map.getZureY() );
    	endGame();
    }
    ////////////////////////////////////
    /////////////////////////////////
    // マウス コントロール 
    private boolean flgClick = false;  	// ボタンがクリックされる可能性あり
    /**
     * Held-button state for the ending screen, passed each frame to ending.Update.
     */
    private boolean mouseDowned = false;	// ボタンが押されている( ゲーム終了時に使用可能 ) 
    
    /**
     * mouseClicked
     */
    public void mouseClicked(MouseEvent event)
    {
       flgClick = true;
    }
    public void mouseEntered(MouseEvent event){}
    public void mouseExited(MouseEvent event){}
    public void mousePressed(MouseEvent event)
    {
        mouseDowned = true;
    }
    public void mouseReleased(MouseEvent event)
    {
        mouseDowned = false;
    }
    
    public void mouseMoved(MouseEvent event)
    {        
        mouseX = event.getX();
		mouseY = event.getY();
    }
    /**
     * Dragging updates the same position as plain movement, so holding a button does not freeze
     * the pointer.
     */
    public void mouseDragged(MouseEvent event)
    {
        mouseMoved( event );
    }

    /////////////////////////////////
    // キーイベント
    public synchronized void keyPressed(KeyEvent event)
    {
        // Every key first updates the game's own flags. The player gets the key as well, except
        // during the ending, and only once gunPms exists; it is null until InitSprite finishes.
        keyboardEvent(event.getKeyCode(), true);
        if(mode != MODE_ENDING && gunPms != null)
        {
            gunPms.keyboardEvent(event.getKeyCode(), true);
        }
    }
    public synchronized void keyReleased(KeyEvent event)
    {
        keyboardEvent(event.getKeyCode(), false);
        if(mode != MODE_ENDING && gunPms != null)
        {
            gunPms.keyboardEvent(event.getKeyCode(), false);
        }
    }
    public synchronized void keyTyped(KeyEvent event){}

    public void initMouse()
    {
        flgClick = false;
    }

    /////////////////////////////////
    // メニューコントロール
    public boolean action(Event e,Object arg)
    {
	// Old-style AWT events are forwarded only during the ending. In every other mode, returning
	// false leaves them unhandled.
	if(mode == MODE_ENDING)
	{
	    return ending.action(e, arg);
	}
	return false;
    }

    //////////////////////////////
    // キーコントロール
    final static int SUU_KEY = 20;
    /**
     * Index meaning: 0 quit (E), 1 C, 2 sound (S), 3 pause (P), 4 skip (K), 5 Enter. keyboardEvent
     * assigns only indices 0 to 5.
     */
    boolean key[] = new boolean[ SUU_KEY ];
    /**
     * The previous frame's pause, sound and skip key states. They let handleKeyboard act on a
     * release rather than on a press or a hold.
     */
    boolean svKeyPause, svKeySound, svKeySkip;
	private boolean keyLeft;
	private boolean keyRight;
	private boolean keyEnter;
	private boolean flgLaserOver;	// レーザーと敵の描画順を交互に入れ替える

    protected void initKey()
    { 
	    for( int i = 0 ; i < SUU_KEY ; i++ )
	    {
			key[i] = false;
	    }
    	svKeyPause = false;
    	svKeySound = false;
    	svKeySkip = false;
    	keyLeft = false;
    	keyRight = false;
    	keyEnter = false;
    }
    /**
     * Several codes map onto one flag. For example, left is the arrow key, 4, J, keypad 4 or
     * keypad left. Releasing any one of them clears the flag, even if another key for the same
     * action is still held.
     */
    protected void keyboardEvent(int code,boolean bool)
    {
	switch(code)
	{
        case KeyEvent.VK_ENTER:
			key[5] = bool; break;
		case KeyEvent.VK_SPACE:
		case KeyEvent.VK_Z:
			keyEnter = bool; break;
		case KeyEvent.VK_LEFT:		//左 
		case KeyEvent.VK_4 :
		case KeyEvent.VK_J :
		case KeyEvent.VK_NUMPAD4 :
		case KeyEvent.VK_KP_LEFT :
			keyLeft= bool;  break; 
		case KeyEvent.VK_RIGHT :		//右 
		case KeyEvent.VK_6 :
		case KeyEvent.VK_L :
		case KeyEvent.VK_NUMPAD6 :
		case KeyEvent.VK_KP_RIGHT :
			keyRight = bool; break;
	    case KeyEvent.VK_C:
			key[1] = bool; break;
	    case KeyEvent.VK_E:			// quit
			key[0] = bool; break;
	    case KeyEvent.VK_K:			// skip
			key[4] = bool; break;
	    case KeyEvent.VK_P:			// pause
			key[3] = bool; break;
        case KeyEvent.VK_S:			// sound
			key[2] = bool; break;
        default: 
			break;
        }
    }
    /**
     * Runs at the start of every frame. Sound and skip toggle on the frame a key is first seen up
     * after being down. During the ending the sound and skip toggles are ignored, though the skip
     * state is still tracked.
     */
    protected void handleKeyboard()
    {
		if(mode != MODE_ENDING)
		{
	    	///////////////// Sound
	    	if(!key[2] && svKeySound)
	    	{
	    		setSound( !soundOn );
	    	}
    		svKeySound = key[2];        
        	///////////////// skip
        	if(!key[4] && svKeySkip)
        	{
				setSkip( !skipOn );
        	}
		}
		svKeySkip = key[4];
		
        switch(mode)
        {
	    	case MODE_TITLE :
	    		// Enter leaves the title only if title.EndOk accepts. It is passed -1, -1 instead
	    		// of the mouse position.
	    		if(key[5])
	    		{
		    		if( title.EndOk(-1, -1) )
	    			{
			    		startGame();
					    return ;

	    			}
				}
				break;
	     	case MODE_GAME :	// Game中でできること
	     		////////// QUIT
	     		if(key[0])
	     		{
					// Holding E returns to the title. Pause is cleared first, since startGame does
					// not reset it. The return skips the pause check for this frame.
					pause = false;
		    		startTitle();
					return;
			    }
	    		///////////////// PAUSE
	    		if(!key[3] && svKeyPause)
	    		{
		    		// Pause flips once per release of P, however long the key is held.
		    		if(pause)
					{
			    		pause = false;
					}
					else
					{ 
			    		pause = true;
					}
	    		}
	    		svKeyPause = key[3];        
				break;
        }
    }
    /////////////////////////////////////
    // implement runnable
    public void start()
    {
		// A second start while the thread exists does nothing. stop clears the field, so a later
		// start creates a fresh thread.
		if (animation != null) {
		    return;
		}
	
		// select and start animation thread
		animation = new Thread(this);
        if(animation != null){
	    	animation.start();
        } else {
            System.out.println("Out of memory!");
        }
    }
    /**
     * Calls paint directly, skipping the background clear that the default update would do.
     */
    public void update(Graphics g )
    {
	    paint(g);
    }
	/**
	 * Makes paint request keyboard focus only on its first pass past the loading message.
	 */
	public	boolean sumiRequest = false;
	
    /**
     * Composes the play area according to mode and copies it to the screen, then copies the score
     * image to the right of the play area on every pass. It runs on whichever thread calls repaint
     * and holds the instance lock throughout.
     */
    public void paint(Graphics g)
    {
    	synchronized( this )
    	{
			// Until run has finished loading sound, only this message is drawn, at the top-left in
			// black.
			if(!loadedSound)	// ロード中であることを表示
			{
				g.setColor(Color.black);
				g.drawString("Loading... Sound data",20,20);
    			return;
    		}

        switch(mode)
        {
            case MODE_TITLE :
       		// Each title frame refills the front image with the panel color before title.paint
       		// draws on it.
       		offscreen[imgIx].setColor(colScBack);	    		
	   		offscreen[imgIx].fillRect(0,0,width,height);
			title.paint(offscreen[imgIx]);
    		g.drawImage(offImage[imgIx],0,0,this);
	    	break;
            case MODE_GAME :
            {
				int zureY = this.map.getZureY();
				gamePaint(zureY);
    	    	// The image is drawn shifted up by the scroll offset, plus the bomb shake.
    	    	// zureBomb counts down on every paint, including paints where skip holds back the
    	    	// final copy.
    	    	int zure = zureBomb() - zureY;
    	    	// With skip on, only every other composed frame reaches the screen.
    	    	if(!skipOn || (++cntPaintSkip & 1) == 0)
    	    	g.drawImage(offImage[imgIx],0,zure,this);
	    	} 
	    	break;
	    case MODE_ENDING : 
			{
   			// The ending uses the same scroll offset and bomb shake as the game, but every frame
   			// reaches the screen whatever the skip setting.
   			int zureY = this.map.getZureY();
	    	ending.paint(offscreen[imgIx],zureY,map );
    		g.drawImage(offImage[imgIx],0,zureBomb() - zureY,this);
			}
            break;
        }
        scoreOffscreen.setColor(Color.blue);
        scoreOffscreen.drawLine(0,0,0,0);
        
        g.drawImage(scoreOffImage,width,0,this);
			if(!sumiRequest)	// 初回だけフォーカスを要求
        	{
        		sumiRequest = true;
        		requestFocus();
        	}
    	}
    }
    /**
     * Centers the text horizontally with its baseline at half the height. map.onByouga gets the
     * box from one text height above the baseline, made 10 rows taller.
     */
    private void paintPause()
    {
      	offscreen[imgIx].setColor(Color.white);
    	offscreen[imgIx].setFont(titleFont);
		offscreen[imgIx].drawString(STR_PAUSE
			, (width - titleFm.stringWidth(STR_PAUSE)) >> 1
			, (height >> 1));	// just Y 中央
		map.onByouga(
		new Rectangle(
		(width - titleFm.stringWidth(STR_PAUSE)) >> 1
		,(height >> 1) - titleFm.getHeight()
		,titleFm.stringWidth(STR_PAUSE)
		,titleFm.getHeight() + 10 ));
    }
    /**
     * Layer order from bottom to top: the map into the back image; then, on the front image, ready
     * sprites, map flags, ground, shadows, bombs, the laser and under layer, the player, the over
     * layer and the pause text. In the ending with no lives left (left of -1 or below), every
     * player step is skipped.
     */
    public void gamePaint(int zureY )
    {
 		{
	    	// Only the map is drawn into the back image. Every other layer goes into the front
	    	// image that paint copies.
	    	map.paint(offscreen[offIx]);		//裏のイメージに描く
		} 
		
        msm.paintReady(offscreen[imgIx],zureY,map) ;
        if( mode == MODE_ENDING && left <= -1 );		// 自機が残っていないエンディングでは描かない
        else
		gunPms.paintReady(offscreen[imgIx] , zureY , map) ;
        map.paintFlg(offscreen[imgIx]);

        msm.paintGround(offscreen[imgIx],zureY,map);
        msm.paintKage(offscreen[imgIx],zureY,map);		

		if( mode == MODE_ENDING && left <= -1 );
        else
        gunPms.paintKage(offscreen[imgIx] , zureY , map);

        bombM.paint(offscreen[imgIx]);

		// With flgLaserOver true, the under layer goes first and the laser lands on top. The flag
		// then flips, so the next frame draws them in the other order.
		if(flgLaserOver)
		{
        	msm.paintUnder(offscreen[imgIx],zureY,map);
	   		if( mode == MODE_ENDING && left <= -1 );
       		else
            gunPms.paintLaser(offscreen[imgIx], zureY, map) ;
            flgLaserOver = false;
		}
		else
		{
	   		if( mode == MODE_ENDING && left <= -1 );
       		else
            gunPms.paintLaser(offscreen[imgIx], zureY, map) ;
        	msm.paintUnder(offscreen[imgIx],zureY,map);
            flgLaserOver = true;
		}
   		if( mode == MODE_ENDING && left <= -1 );
        else
            gunPms.paint(offscreen[imgIx], zureY, map);

        msm.paintOver(offscreen[imgIx],zureY,map);

        //////////// pause画面
        if(pause)
        {
            paintPause();
        }
     }

    /* 得点関連 */
    public void addScore(int add)
    {
	setScore( score + add );
    }
    /**
     * Repaints the value on every call, even when it has not changed. The high score moves only
     * upward, through setHiscore.
     */
    public void setScore(int s)
    {
	score = s;
	paintScore(scoreOffscreen);
	if(score > hi_score)
	{
	    setHiscore(score);
	}
    }
	public int getScore()
	{
		return score;
	}
    public void setHiscore(int s)
    {
	hi_score = s;
	paintHiscore( scoreOffscreen);
    }
    public void decLeft()
    {
	setLeft(left-1);
    }
    /**
     * Must paint before it assigns, because paintLeft compares the new count with the old count
     * still held in left.
     */
    public void setLeft(int i)
    {
	paintLeft(scoreOffscreen,i);
	left = i;
    }
    public int getLeft()
    {
	return left;
    }
    public void setBomb(int i)
    {
	// Paints before the assignment for the same reason as setLeft: paintBomb reads the old count
	// from bomb.
	paintBomb(scoreOffscreen,i);
	bomb = i;
    }
    public void setArea(int i)
    {
        paintArea(scoreOffscreen, i);
        area = i;
    }
	public int getArea() {
		return area;
	}

	/**
	 * Polls the map once per game frame and redraws the area marker only when the value has
	 * changed.
	 */
	public void updateArea()
	{
		int a = map.getArea() ;

		if( area != a )
		{
			paintArea( scoreOffscreen , a );
			area = a;
		}
	}
    public void setKeyup(int i)
    {
	paintKeyup(scoreOffscreen,i);
	keyup = i;
    }

    public void setSound(boolean nowKey)
    {
	soundOn = nowKey;
	if(!soundOn)
	{
	    soundStop();
	}
	paintSound(scoreOffscreen);
    }
    public void setSkip(boolean nowKey)
    {
	skipOn = nowKey;
	paintSkip(scoreOffscreen);
    }
    //////////////////////////////////
    // ボムによる画面揺れ
    private boolean flgBomb;
    private int cntBomb; 
    /**
     * Starts a shake that lasts about initCount paints. zureBomb produces the offsets.
     */
    public void startBomb(int initCount)
    {
        flgBomb = true;
        cntBomb = initCount;
    }
    /**
     * Counts down once per call and returns the vertical shake. After startBomb(5), successive
     * calls give 0, -3, 0, -1 and 0, and the sixth call ends the shake and returns 0. Odd counts
     * move the image up by the count, so the shake shrinks as it goes.
     */
    private int zureBomb()
    {
	    if( !flgBomb )
    	{
	    	return 0 ;
    	}
        if(-- cntBomb < 0)
        {
	    stopBomb();
	    return 0;
        }
        if(cntBomb % 2 == 0)
        {	
	    return 0 ;
        }
        return -cntBomb;
    }
    public void stopBomb()
    {
	flgBomb = false;
    }
    ////////////////////////////////////
    // 得点関連
    private void paintScore(Graphics g)
    {
		moji_score.paintBack(g , colScBack);
		moji_score.init(score + " ");
		moji_score.setRightX();
		moji_score.paint(g);
    }
    private void paintHiscore(Graphics g)
    {
        moji_hiscore.paintBack(g , colScBack);
        moji_hiscore.init(hi_score + " ");
        moji_hiscore.setRightX();
        moji_hiscore.paint(g);
    }
    /**
     * One matrix and one work polygon are shared by the life icons and the area marker. Each
     * setter reinitializes the matrix before using it.
     */
    private MatrixPolygon mat = new MatrixPolygon();
    private Polygon poly ;		// 描画用ポリゴン
    private static final int leftX = 20;
    private static final int leftMx = 25;
    private static final int leftOffY = 16;
    private static final double leftSizeX = 0.33;
    private static final double leftSizeY = 0.4;
    /**
     * Draws or erases only the icons between the old count in left and the new count l, with both
     * clamped at 0. Going from 4 to 2 erases icons 2 and 3. Going from 0 to 3 draws icons 0 to 2.
     */
    private void paintLeft(Graphics g,int l)
    {
    int now = left;
    if( now < 0 )now = 0 ;
    if( l < 0 )l = 0 ;
    if(now < l)
    {
		for(int i = now ; i < l ; i++)
	    {
			paintLeftOn(g , i);
        }
    }
    else if(now > l)
    {
		for(int i = l ; i < now ; i++)
	    {
			paintLeftOff(g , i);
        }
    }
}
    private void paintLeftOn(Graphics g,int i)
    {
    	setLeftPoly(i);		// Polygonをセット
    	g.setColor(Color.pink);
    	g.fillPolygon(poly);
    }
    /**
     * Also reused by paintAreaOff for the bounding box of the area marker.
     */
    private Rectangle leftRect = new Rectangle();
    /**
     * Erases an icon by filling its bounding box with the panel color instead of redrawing the
     * whole row.
     */
    private void paintLeftOff(Graphics g,int i)
    {
    	setLeftPoly(i);

		PolygonMoveSprite.getBound(poly,leftRect);
		g.setColor(colScBack);
		g.fillRect(leftRect.x , leftRect.y , leftRect.width , leftRect.height);
    }
    /**
     * Icon i sits at x = 20 + 25 * i, so icon 3 is at 95. It is scaled to 0.33 of gun[0]'s width
     * and 0.4 of its height.
     */
    private void setLeftPoly(int i)
    {
		int x = leftX + leftMx * i;
		int y = mojiLeftY + leftOffY;
		mat.initMatrix();
		mat.setHenkanPos(x,y);
		mat.setHenkanSize(leftSizeX , leftSizeY);
		mat.henkan(gun[0] , poly);
    }
    private MatrixPolygon bombMat = new MatrixPolygon();
    private Polygon bombWpoly;			// Work 用ポリゴン
    private static final int bombX = 20;
    private static final int bombMx = 30;
    private static final int bombOffY = 16;
    private static final double bombSizeX = 1.0;
    private static final double bombSizeY = 1.0;
    /**
     * Uses the same incremental scheme as paintLeft, with 30-pixel spacing, but does not clamp
     * negative counts.
     */
    private void paintBomb(Graphics g,int i)
    {
        if(this.bomb < i)
	    {
			for(int j = this.bomb ; j < i ; j++)
	    	{
				paintBombOn(g , j);
        	}
        }
        else if(this.bomb > i)
	    {
			for(int j = i ; j < this.bomb ; j++)
	    	{
		    	paintBombOff(g , j);
        	}
        }
    }
    private void paintBombOn(Graphics g,int i)
    {
		setBombPoly(i);
    	g.setColor(Color.yellow);
    	g.fillPolygon(bombWpoly);
        g.setColor(Color.red);
        g.setFont(smallFont);
        // The B label is centred on the icon's x position. For icon 1 that is x 50 minus half the
        // text width.
        g.drawString("B",bombX + bombMx * i - (smallFm.stringWidth("B") >> 1) , mojiBombY + 12 + (smallFm.getHeight() >> 1));
    }

    private Rectangle bombRect = new Rectangle();
    private void paintBombOff(Graphics g,int i)
    {
		setBombPoly(i);

		PolygonMoveSprite.getBound(bombWpoly,bombRect);
		g.setColor(colScBack);
		g.fillRect(bombRect.x , bombRect.y , bombRect.width , bombRect.height);
    }
    private void setBombPoly(int i)
    {
		int bx = bombX + bombMx * i;
		int by = mojiBombY + bombOffY;	// fontのアタマの位置
		bombMat.initMatrix();
		bombMat.setHenkanPos(bx , by);
		bombMat.setHenkanSize(bombSizeX , bombSizeY);
		bombMat.henkan(bombPoly , bombWpoly);
	}
    private static final int areaX = 20;
    private static final int areaOffY = 16;
    private static final double areaSizeX = 0.4;
    private static final double areaSizeY = 0.35;
    /**
     * Moves the marker only when i differs from area. area still holds the old value here, because
     * setArea and updateArea assign after painting.
     */
    private void paintArea(Graphics g,int i)
    {
    	if( area != i )
    	{ 
	    	paintAreaOff(g , area);
			paintAreaOn(g , i);
    	}
    }
    private void paintAreaOn(Graphics g,int i)
    {
		setAreaPoly(i);
		g.setColor(Color.pink);
		g.fillPolygon(poly);

    }
    /**
     * Erasing the marker box also wipes part of the number line and its labels. The line is
     * redrawn between x 20 and 120, and all five labels are repainted.
     */
    private void paintAreaOff(Graphics g,int i)
    {
		setAreaPoly(i);

		PolygonMoveSprite.getBound(poly,leftRect);
		g.setColor(colScBack);
		g.fillRect(leftRect.x ,leftRect.y ,leftRect.width ,leftRect.height);
		/////////// 数直線を再描画
			int x1 = leftRect.x;
			if(x1 < areaX ) x1 = areaX ;
			int x2 = leftRect.x + leftRect.width;
			if(x2 > 120)x2 = 120 ;
		
			g.setColor(COL_MOJI);
			g.drawLine(x1 ,mojiAreaY+areaOffY,x2,mojiAreaY+areaOffY);
			for(int k = 0; k < memori.length; ++k)
			{
		    	paintMemori( g , k);
			}
    }
    /**
     * Area value i maps to one pixel per unit from x 20, so 50 lands at 70, on the scale that runs
     * from 20 to 120. The marker is gun[0], rotated and shrunk.
     */
    private void setAreaPoly(int i)
    {
		int x = areaX	+ i;
		int y = mojiAreaY + areaOffY;	// fontのアタマの位置
		mat.initMatrix();
		mat.setHenkanAngle( Math.PI / 2.0); // 90度回転
		mat.setHenkanPos(x , y);
		mat.setHenkanSize(areaSizeX , areaSizeY);
		mat.henkan(gun[0] , poly);
    }
    private Moji moji_memori;
    /**
     * Tick labels for the area scale. Each label is centred on x = 20 + its value.
     */
    private static final int[] memori = {0,25,50,75,100};
    private void paintMemori( Graphics g , int ix)
    {
    	moji_memori.init(memori[ix] + " ");
    	moji_memori.setY(mojiAreaY + areaOffY + 1);
    	moji_memori.setX(areaX + memori[ix] 
	    - (moji_memori.getWidth() >> 1));
    	moji_memori.paintBack(g , colScBack);
    	moji_memori.paint(g);
    }
    /**
     * Grows or shrinks the gauge by the difference only. Going from 10 to 30 fills 20 pixels
     * starting at x + 10. Going from 30 to 10 erases that same strip.
     */
    private void paintKeyup(Graphics g, int kei)
    {
		if( keyup < kei )
		{
			g.setColor(colKeyup);
			g.fillRect(rectKeyup.x + keyup , rectKeyup.y + keyupOff , kei - keyup , rectKeyup.height - keyupOff );
		}
		else if( keyup > kei )
		{
			g.setColor(colScBack);
			g.fillRect(rectKeyup.x + kei , rectKeyup.y + keyupOff , keyup - kei , rectKeyup.height - keyupOff );
		}else return ;
    }
    private void paintSound(Graphics g)
    {
    	moji_sound.paintBack(g , colScBack);
    	if(soundOn)
    	{
	    	moji_sound.init(STR_SOUNDON);
	   	}else
	   	{
		    moji_sound.init(STR_SOUNDOFF);
        }

    	moji_sound.setRightX();
    	moji_sound.paint(g);
    }
    private void paintSkip(Graphics g)
    {
    	moji_skip.paintBack(g , colScBack);
    	if(skipOn)
    	{
	    	moji_skip.init(STR_SKIPON);
	   	}else
	   	{
		    moji_skip.init(STR_SKIPOFF);
        }

    	moji_skip.setX(0);
    	moji_skip.paint(g);
    }
    /**
     * Draws the fixed labels, the area line, the laser box outline and the tick labels once,
     * during init. Later updates only paint values over the panel color.
     */
    private void paintKoumoku(Graphics g)
    {
	g.setColor(COL_MOJI);
	g.setFont(mediumFont);
	g.drawString(	STR_HISCORE
	    , 0 ,moji_hiscore.getY());
	g.drawString(	STR_SCORE
	    , 0 ,moji_score.getY());
	g.drawString(	STR_LEFT
	    , 0 ,mojiLeftY);
	g.drawString(	STR_BOMB
	    , 0 ,mojiBombY);
	g.drawString(	STR_AREA
	    , 0 ,mojiAreaY);
	g.drawLine(areaX,mojiAreaY+areaOffY,120,mojiAreaY+areaOffY);
	g.drawString(	STR_KEYUP
	    , 0 ,rectKeyup.y);
	g.drawRect(	rectKeyup.x - 1
	    ,rectKeyup.y + keyupOff - 1
	    ,rectKeyup.width + 1
	    ,rectKeyup.height - keyupOff + 1 );
	for(int k = 0; k < memori.length; ++k)
	{
	    paintMemori( g , k);
	}
	
    }

    /**
     * Draws at once on the calling thread instead of scheduling an AWT repaint. It returns early
     * when the applet is not displayable, has no graphics, or has zero size.
     */
    public void repaint()
    {
        Graphics g;
       if (!isDisplayable()) {
          return;		// somehow this thread conflicted against  applet stop 
       }
        g = getGraphics();
        if(g == null)return;
    
        Dimension d = size();
        if ((d.width == 0) || (d.height == 0)) {
            return;
        }
        update(g);	// 描画更新
    }
//	_	_	_	_	Running 	_	_	_	_
    public void run()
    {
    {
	    // The first repaint shows the loading message. The second one, made after loadedSound is
	    // set, draws the normal screen.
	    repaint();
		if(!loadedSound)
		{
			if(!debug)
			{
				loadSound();
	    	}
	    	loadedSound = true;
	    	repaint();
	    }
		showStatus(" ");

        //////////// 初回リソース
	    if(mode < 0)	// 実行直後
	    {
            // Only the first run after init enters the title. A restarted thread keeps the current
            // mode.
            startTitle();
    	}
		while (animation != null)
		{
	    long cur = new Date().getTime();

	    runFrame();
        // Frame pacing: with WAIT_TIME 50 and a 12 ms frame, the loop sleeps 38 ms. A frame longer
        // than WAIT_TIME sleeps 0 ms. The interrupt sent by stop breaks out of the loop.
        long request = WAIT_TIME - ( (new Date()).getTime() - cur );
	try { if( request < 0 ) request = 0 ; 
        Thread.sleep(request);
        }
		catch( Exception e ) {break;}
	    }
    }
    }
    /** One pass of the animation loop, without its wait. */
    void runFrame()
    {
	    // Handles keys, advances the current mode by one step and repaints. Keys come first, so a
	    // quit or a start changes the mode before this frame's update.
	    handleKeyboard();
	    
	    switch(mode)
	    {
		case MODE_TITLE : 
            title.Update(mouseX , mouseY );
       	    if( flgClick )
	        {
	    	    if(title.EndOk( mouseX , mouseY ))
	    	    {
	    		    startGame();
			        flgClick =false;
				}
		    }
			// The click flag is cleared on every title frame, whether or not it started the game.
			initMouse();
			break;
        case MODE_GAME :
            // While paused nothing advances, but the frame still repaints so the pause text is
            // drawn.
            if(pause)break;

            // Update order: stage, area, then the map; the images swap if the map reports true;
            // then sprites, player and bombs move. The game ends after these updates once left
            // drops below zero.
            stage.update() ;
    	    updateArea();
                
			if(map.update())
			{
				changeOffImage();
			}

            msm.update();
	    	gunPms.update() ;
            bombM.update();

			if( left < 0 )	endGame();
			break;
        case MODE_ENDING:
			{
                // The pointer y is converted to map coordinates by adding the scroll offset.
                // Enter, space and Z all count as confirm. The position is reset to -1 after use,
                // so a frame with no movement passes -1, -1.
                ending.Update(mouseX , mouseY + map.getZureY() , mouseDowned , keyLeft , keyRight , keyEnter | key[5]);
                mouseX = -1;
                mouseY = -1;
                if( flgClick )
                {
                    ending.mouseDown();
                    flgClick = false;
                }
                initMouse();
				}
					break;
		}

	    repaint();
    }
    /**
     * Runs the same update steps as the game branch, without keys or the game-over check. The
     * stage advances only while the area is below 100.
     */
    public void endingUpdate()
    {
        if(map.update())
        {
            changeOffImage();
        }
        if(getArea() < 100)
        {
            stage.update();
        }
        msm.update();
        gunPms.update();
        bombM.update();
    }
    /**
     * Interrupts the sleeping loop and clears the field, so the while condition ends the loop and
     * start can create a new thread.
     */
    public void stop()
    {
	if (animation != null) {
	    try{
	    	animation.interrupt();
		}catch(Exception e){}
		animation = null;
	}
    }

    /**
     * 0, 1 and 2 select the shot, explosion and hit sounds. Any other number, sound being off, or
     * an unset URL plays nothing.
     */
    public void soundPlay(int no )
    {
        if( soundOn )
        {
            switch( no )
            {
                case 0 : if( urlSe0 != null )play( urlSe0 ); break;
                case 1 : if( urlSe1 != null )play( urlSe1 ); break;
                case 2 : if( urlSe2 != null )play( urlSe2 ); break;
            }
        }
    }
    public void soundStop()
    {
    }
    /**
     * Prints the label, a colon and the values separated by spaces: debugOut("p",1,2,3,4) prints
     * p:1 2 3 4.
     */
    public static void debugOut(String s,int i,int j,int k,int l)
    {
	    System.out.println(s +":" + i + " " + j + " " + k + " " + l);
    }
    public static void debugOut(String s,int i,int j,int k,int l,int m,int n)
    {
	    System.out.println(s +":" + i + " " + j + " " + k + " " + l + " " + m + " " + n);
    }
    public static void debugOut(String s,int i,int j,int k,int l,int m,int n,int o,int p)
    {
	    System.out.println(s +":" + i + " " + j + " " + k + " " + l + " " + m + " " + n + " " + o + " " + p);
    }
}
