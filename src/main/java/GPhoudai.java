/*
 * Runs a turret ground unit that keeps turning toward the player. It repeats a cycle of waiting,
 * opening its lid part, firing one big shot and closing again. Each mode's length is held in
 * cntMode, which is lowered once per tick before the check, and the turned angle is copied into
 * every part.
 */
import java.applet.Applet;
import java.awt.Polygon;

/**
 *  地上物の砲台
 */
public class GPhoudai extends GroundPMS{
// 固有定数
// あたり判定の点数
	private static final int NX= 30;
	private static final int NY= 30;
// 防御力
	private static final int MAX_DEFENCE=16;
// 回転速度
	private static final double SPEED_ANGLE=Math.PI/180;
// モード
	private static final int MODE_NORMAL=0;
	private static final int MODE_OPEN=1;
	private static final int MODE_CLOSE=2;
	private int mode;
	private int cntMode;

// 変形配列
	private static final int SUU_HENKEI=8;
	private static final double[][] HENKEI_A={
		{0, 0},	// ふたオープン時
		{0, 0},
	};
	private static final double[][] HENKEI_K={
		{0, 0},	// ふたオープン時
		{0, 0},
	};

// 部品
	private EnemyPMS parts[];

// コンストラクタ
	GPhoudai(Polygon p[], Polygon pp[], Applet a, Map mm){
		super(p, HENKEI_A, HENKEI_K, SUU_HENKEI, NX, NY, a, mm, MAX_DEFENCE);

// 部品を作成
		parts= new EnemyPMS[pp.length];
		parts[0]= new EnemyPMS(pp[0], main.gcol[7], 20, 20, a);// 車体
		parts[1]= new EnemyPMS(pp[1], main.gcol[4], 10, 10, a);// ふた

// 部品の接続
		setParts(parts);
	}

// 初期化
	public int init(int px, int py){
		int depth= super.init(px, py);
		startNormal();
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
					break;
				case MODE_OPEN:
					if(cntMode<0){
						// The shot leaves at angle plus π, opposite to angle, after the eight
						// ticks of opening.
						shootBig(angle+Math.PI,
							0, 1, 10, x, y, main);
						startClose();
					}
					break;
				case MODE_CLOSE:
					if(cntMode<0)
						startNormal();
					break;
			}
			// angle is recomputed every tick from the current angle, the rate SPEED_ANGLE (π/180),
			// and the player and turret positions.
			angle=angleToTarget(
				angle, SPEED_ANGLE,
				main.gunPms.x, main.gunPms.y,
				x, y);
			// 部品に角度継承
			for(int i=0;i<parts.length;i++)
				parts[i].angle=angle;
		}
		super.update();
	}

	// モード
	protected void startNormal(){
		// The count is 50 to 79. Because it is lowered before the check, NORMAL lasts 51 to 80
		// ticks.
		cntMode=(int)(Math.random()*30)+50;
		mode=MODE_NORMAL;
	}
	protected void startOpen(){
		cntMode=SUU_HENKEI;
		mode= MODE_OPEN;
		henkeiInit(0,1);
	}
	protected void startClose(){
		cntMode=SUU_HENKEI;
		mode= MODE_CLOSE;
		henkeiInit(1,0);
	}

// あたり判定
	public int AtariGun(){
		return AtariGun(main, 200, 3);
	}
}
