/*
 * Runs a mid-boss made of a center hexagon and four outer shapes that keeps morphing and spinning
 * while it moves through phases. After a 30-frame appearance it alternates between two phases. In
 * the first, lasting 60 frames, it launches a fixed list of minor enemies and pulls the player in.
 * In the second, whose length grows with how many of those enemies hit it, it grows and pushes the
 * player out. A damaging shot starts a 51-frame dying phase that ends with main.setArea(100) and
 * main.endGame(this).
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

//惑星２面の中ボス（セルベリアン）
public class Boss3PMS extends HenkeiPMS{
	private int movingMode;   //行動パターン
	/**
	 * Decremented at the top of every enabled update before the phase is checked, so a phase given
	 * n frames runs its else branch n-1 times.
	 */
	private int modeTime;     //行動パターンの残り時間

	private final static int
   		MVMD_START    = -1,     //出現中
   		MVMD_GO       =  1,     //遷移中
   		MVMD_STOP     =  0,     //停止中
   		MVMD_END      =  2;     //消滅中
   			
	//こいつの当たり判定用
	private final static int NX = 36;        //サイズ
	private final static int NY = 36;        //サイズ

	private final static double SPEED_ANGLE = Math.PI/8.0;   //回転速度
	/**
	 * Added to angle each frame; it starts at PI/8 and is lowered only in the dying phase, by
	 * PI/400 per frame, so it reaches zero after about 50 frames, close to that phase's length.
	 */
	private double speedAngle;

	private final static int SPEED = 12;      //敵の移動スピード（自機穴に対し）

	private final static int MAX_DEFENCE = 300;   //防御力

	private final static double SHOKI_SIZE = 8;     //外側の図形の初期サイズ
	private final static double SPEED_SIZE = 0.24;  //外側の図形の増加量（変形中）
	private final static double SPEED_SIZE2 = 0.01; //外側の図形の増加量（遷移中）
	private final static int SPEED_ZOOM = 1;        //ヘックスの増加量（遷移中）

	/**
	 * Collision size being built up; copied into nx and ny after every enabled update and changed
	 * by speedZoom on each frame of the push-back phase.
	 */
	private int addsizeX,addsizeY;
	/**
	 * These three rates are chosen together when the pull phase ends: positive to grow, or negated
	 * and doubled to shrink once addsizeX is wider than the screen.
	 */
	private double speedSize;        //外側の図形の増加量（変形中）
	private double speedSize2;       //外側の図形の増加量（遷移中）
	private int speedZoom;           //ヘックスの増加量（遷移中）

	private Rectangle rectExcept = new Rectangle();

	/**
	 * Starting at 1, the morphs run 0 to 1, 1 to 0, 0 to 2, 2 to 0 and then repeat.
	 */
	private int toHenkei;  //これから遷移する変形パターンのイメージ№
	private final static int[] HENKEI =     //変形変遷
		{0,1,0,2};
	private final static int SUU_HENKEI = 10;      //変形パターンの数
	/**
	 * Each row is one shape and each column one of the five parts, matching parts[0] to parts[4].
	 */
	private final static double [][] HENKEI_A = {
		{0,Math.PI,     Math.PI/3,-Math.PI/3,      0},
		{0,-Math.PI,-5*Math.PI/3, 5*Math.PI/3,     0},
		{0, Math.PI, 5*Math.PI/3,-5*Math.PI/3,     0}
	};
	private final static double [][] HENKEI_K = {
		{0,      0,             0,      0,     0},
		{0, Math.PI,     Math.PI, Math.PI,     0},
		{0,-Math.PI,    -Math.PI,-Math.PI,     0}
	};

	//外側の図形
	private EnemyPMS[] parts;
	private Game main;

	Boss3PMS(Polygon[] formHenkei, Polygon[] formParts, Applet applet){
		super(formHenkei, HENKEI_A, HENKEI_K, SUU_HENKEI, NX, NY, applet, MAX_DEFENCE);

		// The length comes from HENKEI_A's columns, so formParts must hold at least five polygons.
		parts = new EnemyPMS[HENKEI_A[0].length];  //中のヘックス１コと外側の図形４コ

		//中のヘクサゴン(変形前は見えないから設定おかしくてもいいよ)
		parts[0] = new EnemyPMS(formParts[0],Color.gray,20,20,applet);

		//外側の４個の図形
		for(int i=1;i<parts.length;i++){
			parts[i] = new EnemyPMS(formParts[i],Color.lightGray,20,20,applet);
		}
		super.setParts(parts);
		// The applet must be a Game.
		main = (Game)applet;
		flgKatamuki = false;
		parts[0].flgKatamuki = false;   //中のヘックスは傾くことはないが形は変形するから
		for(int i=1;i<parts.length;i++){
			parts[i].setKatamukiTate(0);
		}
	}


	/**
	 * Resets to the appearance phase at (x,y): the body zoom starts at 0, the center hexagon at
	 * SHOKI_SIZE, the collision size at 36, and the first morph, 0 to 1, is queued.
	 */
	public void init(int x,int y){
		super.init(-1);
		zoomX = 0; 
		zoomY = 0; 
		parts[0].zoomX = SHOKI_SIZE; 
		parts[0].zoomY = SHOKI_SIZE; 
		nx = NX; ny = NY;
		addsizeX = NX; addsizeY = NY;
		this.x = x;
		this.y = y;
		angle = 0;
		speedAngle = SPEED_ANGLE;
		movingMode = MVMD_START;
		modeTime = 30;
		toHenkei = 1;
		henkeiInit(0,HENKEI[toHenkei]);
		checked = true;
	}

	//update,paintReady,paintKage
	public void update(){
		if(enabled){
			//変形
			if(henkeiComplete()){
				// j is the shape just reached, so the next morph starts from it.
				int j = HENKEI[toHenkei];
				toHenkei = (toHenkei+1)%HENKEI.length;
				henkeiInit(j,HENKEI[toHenkei]);
			}
			modeTime--;
			angle += speedAngle;
			setPartsAngle(angle);
			switch(movingMode){
			case MVMD_START:    //出現中
				if(modeTime <= 0){
					movingMode = MVMD_GO;
					modeTime = 60;
					initZako();    //やっつけ雑魚の再セット
				}
				break;
			case MVMD_GO:       //やっつけ雑魚を出しながら自機を吸い込む
				if(modeTime <= 0){
					movingMode = MVMD_STOP;
					// Example: 3 hits give 24 frames; with no hits modeTime is 0, so the next
					// frame goes straight back to the pull phase.
					modeTime = (suuAtariZako*8);    //やっつけ雑魚を当てた数に比例
					main.gunPms.nowHold();  //自機を発射の無敵状態にする
					startItem();  //アイテムを出す
					// Growth reverses at double speed once addsizeX passes Game.width, so over
					// several cycles the size swings back and forth around the screen width.
					if(addsizeX > Game.width){     //画面幅より大きくなったら縮めていく
						speedSize2 = -SPEED_SIZE2*2;
						speedSize = -SPEED_SIZE*2;
						speedZoom = -SPEED_ZOOM*2;
					}else{
						speedSize2 = SPEED_SIZE2;
						speedSize = SPEED_SIZE;
						speedZoom = SPEED_ZOOM;
					}
				}else{
					// startZako runs every frame, but after eight calls noZako is past the list,
					// so at most eight enemies are launched per pull phase.
					startZako();   //やっつけ雑魚を出す
					jikiKyuushuu();
				}
				break;
			case MVMD_STOP:    //自機を押し返す
				if(modeTime <= 0){
					movingMode = MVMD_GO;
					modeTime = 60;
					initZako();     //やっつけ雑魚の再セット
					main.gunPms.endHold();   //自機を通常機状態に戻す
				}else{
					//外側に引っ張っていく（addsizeX,addsizeY分だけ労内側のヘックスが大きくなる）
					zoomX += speedSize2;
					zoomY += speedSize2;
					// Per frame the body zoom changes by speedSize2, the hexagon by speedSize and
					// the collision size by speedZoom.
					parts[0].zoomX += speedSize;
					parts[0].zoomY += speedSize;
					addsizeX += speedZoom;
					addsizeY += speedZoom;
					jikiHanpatsu();    //自機を押し返す
				}
				break;
			case MVMD_END:      //消滅中
				if(modeTime <= 0){
					main.setArea(100);
					main.endGame(this);      //面クリアへ移行(このときこのオブジェクトをこの画面で再利用）
					enabled = false;
				}else{
					//止まる
					if(speedAngle > 0.0){
						speedAngle -= Math.PI/400.0;
					}
					//たまに爆発
					if( (modeTime % 5) == 0 ){
						Point pos = getPosCircle(nx>>1);
						main.msm.makeHahen(x+pos.x,y+pos.y,30,30,Color.white,3);
						main.soundPlay(1);
					}
				}
				break;
			}

			kyuushuuZako();        //当たったやっつけ雑魚を取り込む

		}//enable
		super.update();
		if(enabled){
			// Copied after super.update() so that nx and ny hold the grown size between frames;
			// once the boss is disabled it is no longer copied.
			nx = addsizeX;
			ny = addsizeY;
		}
	}


	public void paintReady(Graphics g,int scr,boolean flgDraw,Map map){
		//変身中は画面に現れない（＝不意打ちくらい）
		super.paintReady(g,scr,(flgDraw&(movingMode==MVMD_GO)),map);//それでもって中のヘックスは現れない

		if(isEnabled()){
			// Example: nx=ny=36 gives an 18 by 18 rectangle starting at x-9, y-9.
			rectExcept.reshape(x-(nx>>2),y-(ny>>2),nx>>1,ny>>1);
		}else{
			rectExcept.reshape(0,0,0,0);
		}
		if(visible){
			map.onByougaExcept(rectExcept);
		}

	}
	

	//影は描画しない
	public void paintKage(Graphics g,int scr,Map map){}


	//当たり判定（大きく広がっているときは距離で判定）
	public boolean AtariHantei(MoveSprite enemy){
		// The choice depends on the other sprite's shape. An 8 by 36 sprite has nx below 18 and
		// gets the normal test, while a 36 by 36 sprite uses distance with radius ny.
		if(enemy.nx < (enemy.ny>>1)){
			return super.AtariHantei(enemy);          //通常の当たり判定
		}else{
			return super.AtariHanteiKyori(enemy,enemy.ny);  //距離による当たり判定
		}
	}

	public int AtariGun(){
		int dmg = AtariGun(main,4000,16);
		// Any positive return ends the fight at once: player shots halt, the player's hold is
		// released and the 51-frame dying phase begins.
		if( dmg > 0 ){
			main.msm.stopTama();    //自機弾とめる
			main.msm.destroyChar();   //使ってるのにも確認空も一括
			main.gunPms.endHold();
			movingMode = MVMD_END;
			modeTime = 51;
			checked = false;
			start();
		}
		return dmg;
	}

	
	/***************************************************************
	 * 中ボス共通
	 ***************************************************************/

	private void startItem(){
		ItemPMS im = (ItemPMS)main.msm.getStartItem(Game.KIND_MS_ITEM);
		// getStartItem can return null, in which case no item appears.
		if(im != null){
			im.init();
			im.start();
		}
	}

	
	/***************************************************************
	 * やっつけ雑魚関連
	 ***************************************************************/

	private final static int[] zakoKind =  //出現順
		{Game.KIND_MS_FLY,Game.KIND_MS_FLY2,Game.KIND_MS_TOSSHIN,Game.KIND_MS_ROBO,Game.KIND_MS_BREAK,
		 Game.KIND_MS_HERI,Game.KIND_MS_CHOU,Game.KIND_MS_FLY};

	/**
	 * A slot is refilled only when it is empty or its enemy has been disabled.
	 */
	private EnemyPMS[] zako = new EnemyPMS[8];    
	private int noZako;              //だしたかず
	private boolean sayuu;       
	private int suuAtariZako;        //雑魚を当てた数

	private void initZako(){
		noZako = 0;
		suuAtariZako = 0;
	}

	//出現順に１つずつ出す
	private void startZako(){
		// noZako advances even when nothing is launched, so a busy slot is skipped for the rest of
		// the phase.
		if(noZako < zako.length){
			if(zako[noZako] == null || !zako[noZako].isEnabled()){
				zako[noZako] = (EnemyPMS)main.msm.getStartItem(zakoKind[noZako]);
				if(zako[noZako] != null){
					zako[noZako].init(-1);
					zako[noZako].start();
				}
			}
		}
		noZako++;
	}

	private final static int SPEED_SOUSA = 8;    //自機のスピード

	//やっつけ雑魚を取り込む
	private void kyuushuuZako(){
		for(int i=0;i<zako.length;i++){
			if(zako[i] != null && zako[i].isEnabled() && 
				AtariHanteiKyori(zako[i],zako[i].nx)){
				zako[i].stop();    //ぶつけたら雑魚は消える
				suuAtariZako++;
				TorikomiPMS iim = (TorikomiPMS)main.msm.getStartItem(Game.KIND_MS_TORIKOMI);
				if(iim != null){
					iim.init(zako[i].x,zako[i].y,x,y);
					iim.start();
				}
			}
		}
	}


	//追尾
	private void jikiKyuushuu(){
		double angle;

		// Skipped while the player is disabled or getFukkatsu() is true.
		if(main.gunPms.isEnabled() && !main.gunPms.getFukkatsu()){
			//自機を吸い込む（自機のスピードはSPEED_SOUSA）
			angle = angleToTarget(x,y,main.gunPms.x,main.gunPms.y);
			// The boss's own Xspeed and Yspeed are borrowed to work out the player's step, then
			// cleared so the boss keeps no speed.
			angleToSpeed(angle,SPEED_SOUSA);
			main.gunPms.x += Xspeed;
			main.gunPms.y += Yspeed;
			Xspeed = 0; Yspeed = 0;
		}
	}

	//押し返し
	private void jikiHanpatsu(){
		double angle;

		if(main.gunPms.isEnabled() && !main.gunPms.getFukkatsu()){
			//自機を押し返す（自機のスピードはSPEED_SOUSA）
			angle = angleToTarget(x,y,main.gunPms.x,main.gunPms.y);
			// The negative speed reverses the direction, pushing the player away.
			angleToSpeed(angle,-SPEED_SOUSA);
			main.gunPms.x += Xspeed;
			main.gunPms.y += Yspeed;
			//画面から出させないよ
			int pos;
			// Example: a player with nx 20 is kept with x between 10 and Game.width-10.
			pos = main.gunPms.nx>>1;
			if(main.gunPms.x < pos){
				main.gunPms.x = pos;
			}else if(main.gunPms.x > (Game.width-pos)){
				main.gunPms.x = Game.width-pos;
			}
			pos = main.gunPms.ny>>1;
			if(main.gunPms.y < pos){
				main.gunPms.y = pos;
			}else if(main.gunPms.y > (Game.height-pos)){
				main.gunPms.y = Game.height-pos;
			}

			Xspeed = 0; Yspeed = 0;
		}
	}

}
