/*
 * Large scripted ground craft that ignores the init position, starts at x Game.width and y 0, runs
 * a fixed chain of timed modes and then stops itself. cntMode drops by one at the top of each
 * update, and each mode ends when it goes negative: normal (SUU_HENKEI), open firing lasers (30),
 * close ending them (20), wait (30), then return (SUU_HENKEI) from x 0 facing π. KansaiPMS objects
 * are spawned in init and at mode changes. Lasers live in a five-slot array walked by cntLaser,
 * and AtariHantei always reports no hit.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * 飛行艇
 */

public class GPkuubo extends GroundPMS {
	private static final int NX = 400;
	private static final int NY = 200;

	private static final int MAX_DEFENCE = 100;

	private static final int SPEED = 2;

	private static final double ZOOM = 1.5;

	//モード番号
	private static final int MODE_NORMAL = 0;
	private static final int MODE_OPEN = 1;
	private static final int MODE_CLOSE = 2;
	private static final int MODE_WAIT = 3;
	private static final int MODE_RETURN = 4;

	private int mode;
	private int cntMode;

	/**
	 * One slot per LASER_OFSX entry; startLaser and stopLaser each walk it from index 0 through
	 * cntLaser.
	 */
	private LaserPMS laser[] = new LaserPMS[5];
	private static final int LASER_NX = 25;
	private static final int LASER_NY = 300;
	private static final int	LASER_OFSY = 75;

	private static final int LASER_OFSX[] = {-320,-240,-160,-80,0};

	private int cntLaser;

	private Rectangle rectExcept = new Rectangle();

	private static final int SUU_HENKEI = 50;

	private static final double HENKEI_A[][] =
		{{0},{0},{0}};
	private static final double HENKEI_K[][] = 
		{{-Math.PI/2},{0},{-Math.PI/2}};

	private EnemyPMS parts[];

	/**
	 * コンストラクタ
	 */
	GPkuubo(Polygon p[],Polygon pc0[],Applet a,Map om)
	{
		super(p,HENKEI_A,HENKEI_K,SUU_HENKEI,NX,NY,a,om,MAX_DEFENCE);
		parts = new EnemyPMS[pc0.length];
		parts[0] = new EnemyPMS(pc0[0],Game.gcol[7],20,20,a);

		super.setParts(parts);

		checked = false;
	}

	/**
	 * イニシャライズ
	 */
	public int init(int ix,int iy)
	{
		int rt;

		rt = super.init(Game.width,0);

		startNormal();

		setKatamukiYoko(0);
		for (int i = 0; i < parts.length ; i++)
		{
			parts[i].setKatamukiYoko(0);
		}

		setAngleKatamuki(0);
		setPartsAngle(angle);

		// If the KansaiPMS pool has none free, the call does nothing.
		startKansai(x,y);
		startKansai(x + 50,y);

		return rt;
	}

	/**
	 * アップデート
	 */
	public void update()
	{
		if (enabled)
		{
			cntMode--;

			switch(mode)
			{
			case MODE_NORMAL:
				// Opening also spawns two KansaiPMS, above and below the centre.
				if (cntMode < 0)
				{
					startOpen();
					startKansai(x,y - 25);
					startKansai(x,y + 25);
				}
				break;

			case MODE_OPEN:
				if (cntMode < 0)
				{
					startClose();
				}
				else
				{
					startLaser();
					updateLaser();
				}
				break;

			case MODE_CLOSE:
				if (cntMode < 0)
				{
					startWait();
					startKansai(x,y - 50);
					startKansai(x,y);
					startKansai(x,y + 50);
				}
				else
				{
					stopLaser();
					updateLaser();
				}
				break;

			case MODE_WAIT:
				if (cntMode < 0)
				{
					startReturn();
				}
				break;

			case MODE_RETURN:
				if (cntMode < 0)
				{
					stop();
				}
				break;

			}
		}
		super.update();
	}

	/**
	 *	描画
	 */
	public void paintReady(Graphics g, int ix, boolean sameScreen, Map homeMap)
	{
		super.paintReady(g,ix,sameScreen,homeMap);

		if (isEnabled())
		{
			// Spans parts[0] from polygon point 0 to point 2, so the redraw below leaves that area
			// out.
			rectExcept.reshape(
				parts[0].poly.xpoints[0],parts[0].poly.ypoints[0],
				parts[0].poly.xpoints[2] - parts[0].poly.xpoints[0],
				parts[0].poly.ypoints[2] - parts[0].poly.ypoints[0]);
		}
		else
		{
			rectExcept.reshape(0,0,0,0);
		}

		if (visible)
		{
			homeMap.onByougaExcept(rectExcept);
		}
	}

	/**
	 * KansaiPMSを出してスタートさせる。
	 */
	protected void startKansai(int ix,int iy)
	{
		KansaiPMS k;

		k = (KansaiPMS)main.msm.getStartItem(Game.KIND_MS_KANSAI);
		if (k != null)
		{
			k.init(ix,iy);
			k.start();
		}
	}

	/**
	 * レーザーをスタートさせる。
	 */
	protected void startLaser()
	{
		if (cntLaser >= laser.length)
		{
			return;
		}

		// Lasers spread leftwards and shift one more unit per slot: slot 2 starts at x−160−2 =
		// x−162. All of them are fired at angle π.
		laser[cntLaser] = shootLaser(main,x + LASER_OFSX[cntLaser]
			- cntLaser,y + LASER_OFSY,0,LASER_NX,LASER_NY,Math.PI);

		cntLaser++;
	}

	/**
	 * レーザーのポジションを変更する。
	 */
	private void updateLaser()
	{
		for (int i = 0; i < laser.length ; i++)
		{
			if (laser[i] != null && laser[i].isEnabled())
			{
				// Each live laser drifts 2 left per frame while following the craft's y plus
				// LASER_OFSY.
				laser[i].setAngleAndPos(laser[i].x -2,
					y + LASER_OFSY,
					laser[i].angle);
			}
		}
	}

	/**
	 * レーザーを止める。
	 */
	protected void stopLaser()
	{
		if (cntLaser >= laser.length)
		{
			return;
		}

		// An empty or already finished slot ends the call without advancing cntLaser.
		if (laser[cntLaser] == null || ! laser[cntLaser].isEnabled())
		{
			return;
		}

		laser[cntLaser].initEnd();

		cntLaser++;
	}

	protected void startNormal()
	{
		cntMode = SUU_HENKEI;
		mode = MODE_NORMAL;
		henkeiInit(0,1);
	}

	protected void startOpen()
	{
		cntMode = 30;
		mode = MODE_OPEN;
		cntLaser = 0;
	}

	protected void startClose()
	{
		cntMode = 20;
		mode = MODE_CLOSE;
		// Restarting at 0 lets stopLaser end the lasers in firing order, one per frame.
		cntLaser = 0;
	}

	protected void startWait()
	{
		cntMode = 30;
		mode = MODE_WAIT;
	}

	protected void startReturn()
	{
		cntMode = SUU_HENKEI;
		// Jumps to the left edge and turns to π before the reverse morph.
		x = 0;
		angle = Math.PI;
		setPartsAngle(angle);
		henkeiInit(1,2);
		mode = MODE_RETURN;
	}

	public boolean AtariHantei(MoveSprite ms)
	{
		return false;
	}

	public void stop()
	{
		super.stop();
		// Every laser ever fired is stopped together with the craft.
		for (int i = 0; i < laser.length ; i++)
		{
			if (laser[i] != null)
			{
				laser[i].stop();
			}
		}
	}
}
