/*
 * Runs a boss ground unit as a loop of four modes timed by cntMode, which update lowers once per
 * tick before checking it. NORMAL fires shots at random angles, OPEN deforms the catapult parts
 * from shape row 0 to row 1, STOP fires big shots aimed at the player, and CLOSE deforms them back
 * before NORMAL starts again. AtariGun counts hits only while OPEN or STOP, and a positive hit
 * result calls stopAreaOff, stopTama and destroyChar.
 */
import java.applet.Applet;
import java.awt.Polygon;

public class GPboss1 extends GroundPMS{
// 固有定数

// あたり判定の点数
	private static final int NX= 100;
	private static final int NY= 50;
// 防御力
	private static final int MAX_DEFENCE=100;

// モード
	private static final int MODE_NORMAL=0;
	private static final int MODE_OPEN=1;
	private static final int MODE_CLOSE=2;
	private static final int MODE_STOP=3;
	private int mode;
	private int cntMode;
// 弾
	private boolean flgShoot;

// 変形配列
	private static final int SUU_HENKEI=32;
	private static final double[][] HENKEI_A={
		{0, 0, Math.PI/4, 0, -Math.PI/4},	// カタパルト1
		{0, 0, Math.PI/4, 0, -Math.PI/4},	// カタパルト2
	};
	private static final double[][] HENKEI_K={
		{0, 0, Math.PI, Math.PI, Math.PI},	// カタパルト1
		{0, 0, 0, 0, 0},	// カタパルト2
 	};

// 部品
	private EnemyPMS parts[];

// コンストラクタ
	GPboss1(Polygon p[], Polygon pp[], Applet a, Map mm){
		super(p, HENKEI_A, HENKEI_K, SUU_HENKEI, NX, NY, a, mm, MAX_DEFENCE);

// 部品を作成
		parts= new EnemyPMS[pp.length];
		parts[0]= new EnemyPMS(pp[0], main.gcol[9], 20, 20, a);// 車体
		parts[1]= new EnemyPMS(pp[1], main.gcol[6], 10, 10, a);// カタパルト1(左)
		parts[2]= new EnemyPMS(pp[2], main.gcol[0], 10, 10, a);// カタパルト2(右)
		parts[3]= new EnemyPMS(pp[3], main.gcol[5], 10, 10, a);// カタパルト3(上)
		parts[4]= new EnemyPMS(pp[4], main.gcol[0], 10, 10, a);// カタパルト1(下)

// 部品の接続
		setParts(parts);
	}

// 初期化
	public int init(int px, int py){
		// The body is shifted by half a tile size in x and by -NY in y from the given point.
		int depth= super.init(px+(map.getMasSize()>>1),py-NY);
		startNormal();

		parts[2].setKatamukiYoko(Math.PI);
		parts[3].setKatamukiTate(Math.PI);
		parts[4].setKatamukiYoko(Math.PI);
		setAngleKatamuki(0);
		return depth;
	}

// 更新
	public void update(){
		if(enabled){
			cntMode--;
			switch(mode){
				case MODE_NORMAL:
					if(cntMode<0)
						startOpen();
					else if(flgShoot){
						// flgShoot flips on every NORMAL tick, so across the 50 counts a shot
						// leaves on every second tick, at an angle drawn from π/2 up to 3π/2.
						shootNoLimit(main, x, y,
							Math.PI/2+Math.random()*Math.PI,
							10);
						flgShoot=false;
					}else
						flgShoot=true;
					break;
				case MODE_OPEN:
					if(cntMode<0)
						startStop();
					break;
				case MODE_CLOSE:
					if(cntMode<0)
						startNormal();
					break;
				case MODE_STOP:
					// startStop sets the count to 33 and it is lowered before this check, so big
					// shots leave at 32 and 16 and the boss closes at 0. That gives two shots per
					// stop, each aimed at the player with a random offset within ±π/16.
					if(cntMode<1)
						startClose();
					else if(cntMode%16==0)
						shootBig(angleToTarget(x,y,
							main.gunPms.x, main.gunPms.y)
							+Math.random()*Math.PI/8-Math.PI/16,
							Math.PI/2,
							4, 12, x, y, main);//大弾
					break;
			}
		}
		super.update();
	}

	// モード
	protected void startNormal(){
		cntMode=50;
		mode=MODE_NORMAL;
	}
	protected void startOpen(){
		cntMode=SUU_HENKEI;
		mode= MODE_OPEN;
		henkeiInit(0,1);
	}
	protected void startStop(){
		cntMode=SUU_HENKEI+1;
		mode= MODE_STOP;
	}
	protected void startClose(){
		cntMode=SUU_HENKEI;
		mode= MODE_CLOSE;
		henkeiInit(1,0);
	}

// あたり判定
	public int AtariGun(){
		// In NORMAL and CLOSE the boss takes no hits and always returns 0.
		if(mode==MODE_NORMAL||mode==MODE_CLOSE)
			return 0;
		else{
			int d= AtariGun(main, 2000, 16);
			// Any positive hit result triggers the three stage and manager calls below.
			if(d>0){
				main.stage.stopAreaOff();
				main.msm.stopTama();
				main.msm.destroyChar();
			}
			return d;
		}
	}
}
