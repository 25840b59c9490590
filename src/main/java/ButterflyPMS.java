/*
 * Spawns a small enemy that falls straight down for 30 frames, then turns in a wide arc while
 * flying and fires one aimed needle. It flaps its wings by alternating between two poses whenever
 * the previous morph completes. The static fields are shared by all instances: they rotate wing
 * colours per construction and rotate the spawn-x rule per init.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Polygon;

//敵：蝶

public class ButterflyPMS extends HenkeiPMS
{
	/**
	 * Shared across instances: flgLeft alternates sides for setStartX0, and colix cycles wing
	 * colours 0, 1, 2 per constructed butterfly.
	 */
	private static boolean flgLeft;
	private static int colix = 0;
	private static final int[] COLNO = {0,1,2};

	private int movingMode;
	private int modeTime;
	private static final int MVMD_GO		= 1;
	private static final int MVMD_STOP		= 0;
	
	private static final int NX = 30;
	private static final int NY = 30;
	
	private static final double SPEED_ANGLE = Math.PI/32;
	private static final double MAX_ANGLE	= Math.PI;
	private static final int SPEED = 10;
	private static final int SPEED_NEEDLE = 9;
	
	private static final int MAX_DEFENCE = 2;
	
	/**
	 * Indexed by startXKind. Kind 3 appears twice, so after the left/right, left and right rules,
	 * uniform placement is used for eight spawns.
	 */
	private static final int[] STARTX_KIND	 = {0,1,2,3,3};

	private static int startXKind = -1;
	private static final int MAX_STARTX = 4;
	/**
	 * cntStartX starts at 0, so the first init drops it to -1 and selects kind 0. Each rule then
	 * serves four spawns.
	 */
	private static int cntStartX = 0;
	
	private int speed;
	private double speedAngle;
	private double maxAngle;
	
	private static final int SUU_HENKEI = 15;
	
	private static final double[][] HENKEI_A={
	
	{0,   0,   0,		},
	{0,   0,   0,		},

	};

	private static final double[][] HENKEI_K={
	
	{0,   Math.PI*2/6,-Math.PI*2/6,},
	{0,   -Math.PI*2/6,Math.PI*2/6,},

	};

	private EnemyPMS[] parts;

	private int nowNo;
	private boolean flgShoot;
	
	private Game main;
	//******************************************************************************

	ButterflyPMS(Polygon[] p,Polygon[] pt,Applet a)
	{
		super(p,HENKEI_A,HENKEI_K,SUU_HENKEI,NX,NY,a,MAX_DEFENCE);

		final int NX0 = 20;
		final int NY0 = 20;
		final int NX1 = 15;
		final int NY1 = 15;

		parts = new EnemyPMS[pt.length];

		parts[0] = new EnemyPMS(pt[0],Color.white,NX0,NY0,a);
		parts[1] = new EnemyPMS(pt[1],Game.gcol[COLNO[colix]],NX1,NY1,a);
		parts[2] = new EnemyPMS(pt[2],Game.gcol[COLNO[colix]],NX1,NY1,a);
		// Pre-increment then modulo, so successive instances get colours 0, 1, 2, 0 and so on.
		colix = ++colix % COLNO.length;

		super.setParts(parts);
	
		main = (Game)a;

	}

	//******************************************************************************
	//ランダムにｘ座標を設定
	private void setStartX0() {
		if (flgLeft) {
			//左
			x = NX+(int)(Math.random()*NX);
			// Left x lands between NX and 2*NX-1, for example 30 to 59.
			flgLeft = false;
		}else{
			//右
			x = main.width-NX-(int)(Math.random()*NX);
			flgLeft = true;
		}
	}

	private void setStartX1() {
		x = NX+(int)(Math.random()*NX);
	}

	private void setStartX2() {
		x = main.width-NX-(int)(Math.random()*NX);
	}

	private void setStartX3() {
		// Uniform x that keeps NX clear of both edges.
		x = NX +(int) (Math.random()*(main.width-NX*2));
	}
	//******************************************************************************

	public int init(int defence)
	{
		super.init(-1);
		
		//ｘ座標のセットの仕方を決める
		cntStartX--;
		if(cntStartX <= 0)
		{
			cntStartX = MAX_STARTX;
			startXKind = ++startXKind % STARTX_KIND.length;
		}

		//ｘ座標のセット
		switch (STARTX_KIND[startXKind]) {
		case 0:
			setStartX0();
			break;
		case 1:
			setStartX1();
			break;
		case 2:
			setStartX2();
			break;
		case 3:
			setStartX3();
			break;
		}
		//y座標
		y = -NY/2;
		//モロモロ設定
		angle = 0;

		Xspeed = 0;
		Yspeed = SPEED;

		movingMode = MVMD_GO;
		// Falls at SPEED for 30 frames before turning.
		modeTime = 30;
		
		for(int i=0;i<parts.length;i++)
			parts[i].setKatamukiYoko(0);
		nowNo = 0;
		setAngleKatamuki(nowNo);

		flgShoot = true;

		return -1;
	}
	//******************************************************************************

	public void update()
	{
		if(enabled)
		{
			modeTime--;
			switch (movingMode) {
			//******************************************************************************
			case MVMD_GO:
				if(modeTime <= 0)
				{
					movingMode = MVMD_STOP;
					// A butterfly on the left half turns with a negative angle step, and one on
					// the right with a positive step.
					if (x < main.width>>1) {
						speedAngle = -SPEED_ANGLE;	//左向きに回転
					}else{
						speedAngle =  SPEED_ANGLE;	//右向きに回転
					}
					speed = SPEED;
					// The turn limit lies between PI and 2*PI. At PI/32 per frame that is 32 to 64
					// frames of turning.
					maxAngle = MAX_ANGLE + Math.random()*MAX_ANGLE;
				}
				break;
			//******************************************************************************
			case MVMD_STOP:
				// Only checked after the initial fall, so the above-screen spawn position is not
				// culled.
				if (x+NX/2 < 0 || y+NY/2 < 0 || x-NX/2 > main.width || y-NY/2 > main.height){
					stop();
				}else{
					// Keeps turning until the limit is reached. The needle is fired once, on the
					// first frame after that.
					if ((speedAngle > 0 && angle < maxAngle)
						||(speedAngle < 0 && angle > -maxAngle)) {
						angle +=speedAngle;
						setPartsAngle(angle);
					}else if(flgShoot) {
						shootNeedle(main,x,y,
								angleToTarget(x,y,main.gunPms.x,main.gunPms.y),
								SPEED_NEEDLE,NY*8/10);
						flgShoot = false;
					}
					
					// Recomputes velocity from the heading every frame, turning or not.
					angleToSpeed(angle,speed);
				}
				break;
			//******************************************************************************
			default:
			}
			int prevNo = nowNo;
			// Toggles between poses 0 and 1, but only commits if the last morph finished.
			// Otherwise nowNo is restored.
			nowNo = ++nowNo % HENKEI_A.length;
			if(henkeiComplete())
				henkeiInit(prevNo,nowNo);
			else
				nowNo = prevNo;

		}	
		super.update();
	}

	//******************************************************************************

	public int AtariGun()
	{
		return AtariGun(main,150,3);
	}
	
	//******************************************************************************
}
