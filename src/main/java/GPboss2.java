/*
 * Drives a boss that cycles CLOSE1, CLOSE2, NORMAL, OPEN2, OPEN1 and WAIT, each timed by cntMode.
 * While it does so it grows or shrinks the gray parts[3] and parts[4], glides between fixed tile
 * positions and carries nine turret units at fixed offsets. Turrets are restarted on OPEN1 and
 * stopped on CLOSE2, and houdaiLive records which ones were found destroyed. Once every turret is
 * recorded as destroyed, WAIT fires a sweeping fan of big shots. checked is set on OPEN2 and
 * cleared on NORMAL.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

public class GPboss2 extends GroundPMS{
// 固有定数

// あたり判定の点数
	private static final int NX= 60;
	private static final int NY= 150;
// 防御力
	private static final int MAX_DEFENCE=250;

// 拡大率
	private static final double SPEED_ZOOM= 0.01;
// 回転速度
	private static final double SPEED_ANGLE=Math.PI/12;

// モード
	private static final int MODE_NORMAL=0;
	/**
	 * These values are only labels. The order of modes comes from the start methods, not from
	 * these numbers.
	 */
	private static final int MODE_OPEN1=1;
	private static final int MODE_CLOSE1=2;
	private static final int MODE_OPEN2=4;
	private static final int MODE_CLOSE2=5;
	private static final int MODE_WAIT=3;
	private int mode;
	private int cntMode;
// 移動
	private static final int[][] toUpPos={
		{4,3},{8,2},{12,3},
	};
	private static final int[][] toDownPos={
		{4,10},{8,11},{12,10},
	};
	private int tox, toy;
	private int cntMove;
	private static final int MAX_SPEED=8;
	private int speed;

// 配下
	private static final int[][] houdaiPos={
		{0,137},
		{-50,-62},{-60, -12},{-50,38},{-40,88},
		{50,-62},{60, -12},{50,38},{40,88},
	};
	private GPnormal houdai[]= new GPnormal[houdaiPos.length];
	/**
	 * 0 means started by init only, 1 means restarted by startOpen1, and 2 means found disabled at
	 * startClose2 after a restart. A turret in state 2 is never restarted.
	 */
	private int houdaiLive[]= new int[houdai.length];
// 四散
	private static final double dekaAngle[]= {
		Math.PI,
		-Math.PI*3/20, -Math.PI*6/20, -Math.PI*12/20, -Math.PI*15/20,
		Math.PI*3/20, Math.PI*6/20, Math.PI*12/20, Math.PI*15/20,
	};
// 弾波
	private boolean flgBaramaki;
	private double baraAngle;
	private double speedAngle;
	private int cntAngle;
// 平押し回避
	private Rectangle rectExcept= new Rectangle();

// 変形配列
	private static final int SUU_HENKEI=1;
	private static final double[][] HENKEI_A={
	{0,0,0,0,0}, // 弾発射孔周囲
	};
	private static final double[][] HENKEI_K={
	{0,0,0,0,0}, // 弾発射孔周囲
	};

// 部品
	private EnemyPMS parts[];

// コンストラクタ
	GPboss2(Polygon p[], Polygon pp[], Applet a, Map mm){
		super(p, HENKEI_A, HENKEI_K, SUU_HENKEI, NX, NY, a, mm, MAX_DEFENCE);

// 部品を作成
		parts= new EnemyPMS[HENKEI_A[0].length];
		parts[0]= new EnemyPMS(pp[0], new Color(0,0,144), 10, 10, a);// 車体
		parts[1]= new EnemyPMS(pp[1], new Color(0,0,224), 10, 10, a);// 開く胴体
		parts[2]= new EnemyPMS(pp[2], new Color(0,0,255), 10, 10, a);// 開く翼
		parts[3]= new EnemyPMS(pp[1], Color.gray, 10, 10, a);// 開く胴体
		parts[4]= new EnemyPMS(pp[2], Color.lightGray, 10, 10, a);// 開く翼
		parts[3].flgKatamuki=false;// 焼け落ち
		parts[4].flgKatamuki=false;// 焼け落ち

		parts[0].colTenmetsu=parts[0].col;
		parts[1].colTenmetsu=parts[1].col;
		parts[2].colTenmetsu=parts[2].col;

// 部品の接続
		setParts(parts);

		// col2 is assigned after setParts, so these values are the ones that stand once the parts
		// are attached.
		parts[0].col2=parts[0].col;
		parts[1].col2=parts[1].col;
		parts[2].col2=parts[2].col;
	}

// 初期化
	// スペシャル用の初期化(上部に出現)
	private static final double START_ZOOM1=0.9;
	private static final double START_ZOOM2=0.9;
	public int init(int px, int py){
		// The boss is shifted half a tile in x, and by -NY minus half a tile in y. The turrets
		// below are placed from the unshifted px and py, and update then moves them to the boss's
		// offsets.
		int depth= super.init(px+(map.getMasSize()>>1),py-NY-(map.getMasSize()>>1));

		parts[3].zoomX=1;
		parts[3].zoomY=1;

		parts[4].zoomX=1;
		parts[4].zoomY=1;

		startClose1();
		flgBaramaki=false;
		cntAngle=-1;

		for(int i=0;i<houdai.length;i++){
			// getStartItem may return null. A missing turret keeps houdaiLive at 0, so
			// dekaFromDied can never turn the spread on.
			houdai[i]=(GPnormal)main.msm.getStartItem(Game.KIND_MS_GC1);
			if(houdai[i]!=null){
				houdai[i].init(px+houdaiPos[i][0],
					py+houdaiPos[i][1],
					20,10);
				houdai[i].setAto(false);
				houdai[i].start();
				houdaiLive[i]=0;
			}
		}
		return depth;
	}

// 更新
	public void update(){
		if(enabled){
			cntMode--;
			switch(mode){
				case MODE_NORMAL:
					if(cntMode<0)
						startOpen2();
					break;

				case MODE_OPEN1:
					if(cntMode<0){
						startWait();
						parts[3].zoomX=1;
						parts[3].zoomY=1;
					}else{
						// The zoom starts at START_ZOOM1, 0.9, and adding 0.01 on nine ticks
						// reaches 0.99 before it is snapped to 1.
						parts[3].zoomX+=SPEED_ZOOM;
						parts[3].zoomY+=SPEED_ZOOM;
					}
					break;
				case MODE_CLOSE1:
					if(cntMode<0){
						startClose2();
						parts[3].zoomX=0;
						parts[3].zoomY=0;
					}else{
						// Nine steps of -0.01 take the zoom from 1 to 0.91, and then it is set to
						// 0. A count halved by dekaFromDied gives fewer steps.
						parts[3].zoomX-=SPEED_ZOOM;
						parts[3].zoomY-=SPEED_ZOOM;
					}
					break;

				case MODE_WAIT:
					if(cntMode<0)
						startClose1();
					else if(flgBaramaki){
						// With cntAngle at 4, the ticks go 3, 2, 1 and 0, each firing a shot and
						// turning baraAngle by π/12. Then -1 resets it to 4 and reverses the turn,
						// so the fan sweeps four shots out, pauses one tick and sweeps back.
						if(cntAngle>=0){
							cntAngle--;
							if(cntAngle<0){
								cntAngle=4;
								speedAngle*=-1;
							}else{
								shootBig(baraAngle,
									0, 1, 10, x, y, main);
								baraAngle+=speedAngle;
							}
						}
					}
					break;

				case MODE_OPEN2:
					if(cntMode<0){
						startOpen1();
						parts[4].zoomX=1;
						parts[4].zoomY=1;
					}else{
						parts[4].zoomX+=SPEED_ZOOM;
						parts[4].zoomY+=SPEED_ZOOM;
					}
					break;
				case MODE_CLOSE2:
					if(cntMode<0){
						startNormal();
						parts[4].zoomX=0;
						parts[4].zoomY=0;
					}else{
						parts[4].zoomX-=SPEED_ZOOM;
						parts[4].zoomY-=SPEED_ZOOM;
					}
					break;
			}

			// 移動
			if(cntMove>0){
				// speed rises by 1 per tick up to MAX_SPEED for cntMove ticks, then falls by 1 per
				// tick back to 0.
				cntMove--;
				if(speed<MAX_SPEED)
					speed++;
			}else if(speed>0)
				speed--;

			// The heading comes from angleToTarget, with the target first and the current position
			// second, and is recomputed every tick.
			angleToSpeed(
				angleToTarget(tox, toy, x, y), speed);
		}

		super.update();
		// Turrets are placed after super.update has moved the boss, so they sit at houdaiPos
		// offsets from its new x and y.
		if(enabled){
			for(int i=0;i<houdai.length;i++)
				if(houdai[i]!=null){
					houdai[i].x=x+houdaiPos[i][0];
					houdai[i].y=y+houdaiPos[i][1];
				}
		}
	}

	// モード
	protected void startNormal(){
		cntMode=10;
		// checked is cleared here and set in startOpen2, so it is true only from OPEN2 through
		// CLOSE2.
		checked=false;
		mode=MODE_NORMAL;
	}
	protected void startOpen1(){
		cntMode=SUU_HENKEI+8;
		parts[3].zoomX=START_ZOOM1;
		parts[3].zoomY=START_ZOOM1;
		mode=MODE_OPEN1;

		// 配下再生
		for(int i=0;i<houdai.length;i++)
			if(houdai[i]!=null
			&&houdaiLive[i]<2){
				// Turrets in state 0 or 1 are restarted, including ones destroyed before they were
				// ever marked.
				houdai[i].start();
				houdaiLive[i]=1;
			}
	}
	protected void startOpen2(){
		cntMode=SUU_HENKEI+8;
		parts[4].zoomX=START_ZOOM2;
		parts[4].zoomY=START_ZOOM2;
		checked=true;	// あたり判定有効
		mode=MODE_OPEN2;
	}
	protected void startWait(){
		cntMode=40;
		mode=MODE_WAIT;
		// cntAngle is set only when the spread is already on. In the WAIT where dekaFromDied first
		// turns it on, cntAngle is still -1 from init, so no fan is fired.
		if(flgBaramaki){
			baraAngle=angleToTarget(x,y,
				main.gunPms.x, main.gunPms.y);
			speedAngle=SPEED_ANGLE;
			cntAngle=4;
		}else
			dekaFromDied();
	}
	private void dekaFromDied(){
		// 配下が死んだら、格納タイミングを早める＆撒き散らし攻撃にする
		flgBaramaki=true;
		// Each call fires a burst from every turret in state 2, even while others live. The flag
		// ends true only if every entry is 2.
		for(int i=0;i<houdai.length;i++)
			if(houdaiLive[i]==2)
				shootBig(dekaAngle[i], 0,
					1, 10, x+houdaiPos[i][0], y+houdaiPos[i][1], main);
			else
				flgBaramaki=false;
		// The halving applies to the caller's count: 40 in WAIT becomes 20, and 9 in CLOSE1
		// becomes 4.
		if(flgBaramaki)
			cntMode=cntMode>>1;
	}
	protected void startClose1(){
		cntMode=SUU_HENKEI+8;
		mode=MODE_CLOSE1;

		// 移動
		if(y<=(main.height>>1)
		&&y>=-NY){

			int num= (int)(Math.random()*toDownPos.length);
			tox=toDownPos[num][0];
			toy=toDownPos[num][1];

		}else{

			int num= (int)(Math.random()*toUpPos.length);
			tox=toUpPos[num][0];
			toy=toUpPos[num][1];
		}
		tox*=map.getMasSize();
		toy*=map.getMasSize();

		int dx=tox-x;
		int dy=toy-y;
		// This is the pixel distance over MAX_SPEED. For example, dx 96 and dy 128 give 160/8 = 20
		// ticks of speeding up or cruising.
		cntMove=(int)(Math.sqrt(dx*dx+dy*dy)/MAX_SPEED);
		speed=0;

		if(!flgBaramaki)
			dekaFromDied();
	}
	protected void startClose2(){
		cntMode=SUU_HENKEI+8;
		mode=MODE_CLOSE2;

		// 配下停止
		for(int i=0;i<houdai.length;i++)
			if(houdai[i]!=null){
				// Only a turret in state 1 that is now disabled becomes 2. One still at 0 is never
				// marked, so startOpen1 brings it back.
				if(houdaiLive[i]==1&&!houdai[i].isEnabled())
					houdaiLive[i]=2;
				houdai[i].stop();
			}
	}

// 描画予約
	/**
	 *  描画予約
	 *  @param	baseY	スクロールのずれ
	 *  @param	checkKage	影を描くか
	 *  @param	map	マップ
	 */
	public void paintReady(Graphics g, int baseY, boolean checkKage, Map map){
		super.paintReady(g, baseY, checkKage, map);

		// The rectangle spans polygon points 1 to 5 of parts[0] as they stand after
		// super.paintReady. A disabled boss passes an empty rectangle.
		if(isEnabled())
			rectExcept.reshape(
				parts[0].poly.xpoints[1],
				parts[0].poly.ypoints[1],
				parts[0].poly.xpoints[5]-parts[0].poly.xpoints[1],
				parts[0].poly.ypoints[5]-parts[0].poly.ypoints[1]);
		else
			rectExcept.reshape(0,0,0,0);
		map.onByougaExcept(rectExcept);
	}

// あたり判定
	public int AtariGun(){
		// Any positive hit result triggers the three stage and manager calls below.
		int d= AtariGun(main, 2500, 16);
		if(d>0){
			main.stage.stopAreaOff();
			main.msm.stopTama();
			main.msm.destroyChar();
		}
		return d;
	}

// 停止
	public void stop(){
		super.stop();
		// Every non-null turret is stopped along with the boss.
		for(int i=0;i<houdai.length;i++)
			if(houdai[i]!=null)
				houdai[i].stop();
	}
}
