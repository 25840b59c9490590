/*
 * Drives a six-part boss enemy through a state machine that advances once per frame. It enters
 * from the top and morphs through the HENKEI_A/HENKEI_K poses while braking. It then steers
 * sideways after the player, fires a long laser and sinks downward. The first time the laser
 * reaches the bottom edge, it climbs back to mid-screen firing needles and repeats the steering
 * and laser phases. init must run before update. movingMode and modeTime carry the state between
 * frames, and laser is null until the first laser phase ends.
 */
import java.applet.Applet;
import java.awt.Polygon;

//敵：武者
public class BushiPMS extends HenkeiPMS
{
	/**
	 * movingMode holds one MVMD_ value. modeTime counts frames left in the current mode and is
	 * decremented at the top of every enabled update, even in modes that ignore it.
	 */
	private int movingMode;
	private int modeTime;
	private static final int MVMD_GO		=  1;
	private static final int MVMD_HENKEI1	=  2;
	private static final int MVMD_HENKEI2	=  3;
	private static final int MVMD_ONCEMORE	=  4;
	private static final int MVMD_ONCEMORE2	=  5;
	private static final int MVMD_RETURN	= -1;

	private static final int NX = 80;
	private static final int NY = 70;
	private static final int SPEED = 7;
	
	private static final int MAX_DEFENCE = 32;

	/**
	 * cntShoot spaces needle pairs in MVMD_ONCEMORE2. cntSuu starts at 2 and is pre-decremented
	 * when the laser tip reaches the bottom, so only the first arrival (2 to 1) triggers a
	 * comeback.
	 */
	private int cntShoot;
	private int cntSuu;

	//レーザ関連
	private LaserPMS laser;
	/**
	 * LASER_NX and LASER_NY are handed to shootLaser. LASER_NY is also added to y to tell when the
	 * laser tip passes the bottom edge.
	 */
	private static final int LASER_NX = 8;
	private static final int LASER_NY = 145;
	/**
	 * Unused; LASER_NY is the length actually passed to shootLaser.
	 */
	private static final int LASER_LEN = 0;
	/**
	 * Offset from the body to the laser origin. LASER_OFFX also shifts the steering target in
	 * MVMD_HENKEI2 by the same amount.
	 */
	private static final int LASER_OFFX = -50;
	private static final int LASER_OFFY= 25;
	
	private static final int SUU_HENKEI = 8;
	
	/**
	 * Pose rows with six entries, one per part. henkeiInit(from,to) morphs between rows 0 to 3.
	 */
	private static final double[][] HENKEI_A={
	
	{0,0,   0,0,   Math.PI*4/10,-Math.PI*4/10,},
	{0,0,   0,0,	-Math.PI*3/10, Math.PI*3/10,},
	{0,0,   0,0,	0, Math.PI*3/10,},
	{0,0,   0,0,	-Math.PI*5/10,-Math.PI*3/10,},

	};

	private static final double[][] HENKEI_K={
	
	{Math.PI*8/10, Math.PI*8/10, 0,0, 0,0,	},
	{0,0,   0,0,   Math.PI*2/10, Math.PI*2/10,},
	{0,0,   0,0,   Math.PI*4/10, Math.PI*2/10,},
	{Math.PI*8/10, Math.PI*8/10, 0,0, 0,0,	},

	};

	/**
	 * Order matters: parts 0, 1, 4 and 5 get tilt resets in init, and the angle of parts[4] aims
	 * the laser.
	 */
	private EnemyPMS[] parts;

	private Game main;
	//******************************************************************************

	BushiPMS(Polygon[] p,Polygon[] pt,Applet a)
	{
		super(p,HENKEI_A,HENKEI_K,SUU_HENKEI,NX,NY,a,MAX_DEFENCE);


		final int NX0 = 10;
		final int NY0 = 10;
		final int NX1 = 15;
		final int NY1 = 15;
		final int NX2 = 20;
		final int NY2 = 20;

		// Six slots are filled from pt[0] to pt[5], so pt must hold at least six polygons.
		parts = new EnemyPMS[pt.length];

		//パーツ生成だよ~
		int i = 0;
		parts[i++] = new EnemyPMS(pt[3],Game.gcol[7],NX0,NY0,a);
		parts[i++] = new EnemyPMS(pt[5],Game.gcol[7],NX1,NY1,a);
		parts[i++] = new EnemyPMS(pt[1],Game.gcol[6],NX2,NY2,a);
		parts[i++] = new EnemyPMS(pt[0],Game.gcol[1],NX2,NY2,a);
		parts[i++] = new EnemyPMS(pt[2],Game.gcol[1],NX1,NY1,a);
		parts[i++] = new EnemyPMS(pt[4],Game.gcol[1],NX1,NY1,a);
		super.setParts(parts);

		main = (Game)a;
	}
		
	//******************************************************************************

	public int init(int defence)
	{
		super.init(-1);

		StartIchi(ICHI_UP,50,Game.width, Game.height);
		
		angle = 0;
		parts[0].setKatamukiTate(0);
		parts[1].setKatamukiTate(0);
		parts[4].setKatamukiYoko(0);
		parts[5].setKatamukiYoko(0);
		setAngleKatamuki(0);
		
		Xspeed = -3;	//最初は左に動く
		Yspeed = 14;	//下に向かう

		movingMode = MVMD_GO;
		// GO lasts four updates: modeTime falls 4, 3, 2, 1, 0 and the first morph starts on the
		// fourth.
		modeTime = 4;
		
		cntShoot = 0;
		cntSuu = 2;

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
					henkeiInit(0,1);
					movingMode = MVMD_HENKEI1;
					modeTime = SUU_HENKEI;
				}
				break;
			//******************************************************************************
			case MVMD_HENKEI1:
				if(modeTime <= 0)
				{
					henkeiInit(1,2);
					movingMode = MVMD_HENKEI2;
					modeTime = 16;
				}else{
					// Over the seven braking frames before modeTime hits zero, Xspeed climbs from
					// -3 to 0 and Yspeed falls from 14 to 7.
					if(Xspeed < 0)	Xspeed++;
					if(Yspeed > 0)
						Yspeed--;		//だんだん下に迫ってくる
				}
				break;
			//******************************************************************************
			case MVMD_HENKEI2:
				if(modeTime <= 0)
				{
					henkeiInit(2,3);
					movingMode = MVMD_RETURN;
					// Each pass through here calls shootLaser and replaces the laser field.
					// updateLaser then places it on the body at once.
					laser = shootLaser(main,0,0 ,0,LASER_NX,LASER_NY,0,-1);
					updateLaser();
				}else{
					// Xspeed moves by 1 per frame and is clamped to plus or minus SPEED. When toX
					// is exactly 0, the speed is kept.
					int toX = xToJiki() - LASER_OFFX;
					
					if (toX > 0) {
						if (Xspeed < SPEED) Xspeed++;
					}else if(toX < 0){
						if (Xspeed > -SPEED) Xspeed--;
					}

					if(Yspeed > 0)
						Yspeed--;		//だんだん下に迫ってくる

				}
				break;
			//******************************************************************************
			case MVMD_RETURN:
				// The bottom exit is tested first. Short-circuiting means cntSuu is only
				// decremented on frames where the laser tip is already below the bottom edge.
				if (y-NY > main.height) {
					stop();
					laser.stop();
				}else if(y+NY+LASER_NY > main.height && --cntSuu > 0){
					//実はまだ復活
					henkeiInit(3,1);
					movingMode =MVMD_ONCEMORE;
					laser.initEnd();
				}else{
					// Integer halving brakes quickly, for example 7, 3, 1, 0.
					Xspeed /= 2;	//止まる
					if(Yspeed < 14)
						Yspeed++;		//下に去っていく

					updateLaser();
				}
				break;
			//******************************************************************************
			case MVMD_ONCEMORE:
				//画面の半分まで上昇する
				if (y < main.height/2) {
					//復活じゃ
					henkeiInit(1,2);
					// Yspeed is then raised one step per frame in MVMD_ONCEMORE2 until it turns
					// positive.
					movingMode = MVMD_ONCEMORE2;
				}else{
					if(Yspeed > -SPEED)
						Yspeed--;		//だんだん上に迫ってくる
				updateLaser();
				}
				break;
			//******************************************************************************
			case MVMD_ONCEMORE2:
				//復活
				if(Yspeed > 0)
				{
					// Back to steering with a fresh 16 frames, which ends in another laser shot.
					movingMode = MVMD_HENKEI2;
					modeTime = 16;
					Yspeed = 0;
				}else{
					// cntShoot is 0 from init, so the first frame fires. After that a pair fires
					// every third frame, as the count runs 2, 1, 0, -1.
					cntShoot--;
					if(cntShoot < 0)
					{
						shootNeedle(main,x+10   ,y+10, Math.PI,12,24);
						shootNeedle(main,x+-10,y+10, Math.PI,12,24);
						cntShoot = 2;
					}

					Yspeed++;		//だんだん上に返っていく

					updateLaser();
				}
				break;
			//******************************************************************************
			default:
			}
		}
		super.update();
	}

	//******************************************************************************

	private void updateLaser()
	{
		// The laser tilts with parts[4], starting straight along -PI/2.
		double lAngle = parts[4].angle;

		// Adds the current speeds so the laser sits at the body's position plus one step of its
		// velocity.
		laser.setAngleAndPos(x+Xspeed+LASER_OFFX, y+Yspeed+LASER_OFFY,-Math.PI/2+lAngle);
	}

	//******************************************************************************

	public int AtariGun()
	{
		return AtariGun(main,800,6);
	}

	//******************************************************************************
	
	public void stop()
	{
		super.stop();
		// stop can arrive before any laser has been fired.
		if(laser != null)
		laser.stop();
	}
}
