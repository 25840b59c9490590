/*
 * Ground enemy that travels nonstop along road-2 squares at SPEED while a timed cycle opens it and
 * fires one homing shot. Each update first steps the cycle: normal for 45–49 frames, open for
 * SUU_HENKEI frames and then shoot, close for SUU_HENKEI frames. It then moves toward the square
 * chosen by getHoukou for the frames set by readyChokushin, snaps onto that square and picks the
 * next. parts[1] spins at a rate that rises by SPEED_ANGLE each frame.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;

/**
 * マップ上を移動し、開いたらホーミングショット。
 * ◇HP12
 */

public class GPmoon extends GroundPMS {
	private static final int NX = 30;
	private static final int NY = 30;

	private static final int MAX_DEFENCE = 12;

	private static final int SPEED = 2;

	private static final double SPEED_ANGLE = Math.PI / 90;

	private double speedAngle;

	//モード番号
	private static final int MODE_NORMAL = 0;
	private static final int MODE_OPEN = 1;
	private static final int MODE_CLOSE = 2;

	private int mode;
	private int cntMode;
	private int cntChokushin;

	private int houkouIx;

	private static final int SUU_HENKEI = 8;

	private static final double HENKEI_A[][] = {{0,0,0},{0,0,0}};
	private static final double HENKEI_K[][] = {{0,0,Math.PI/2},{0,0,0}};

	private EnemyPMS parts[];
	private HomingEMS homing;

	/**
	 * コンストラクタ
	 */
	GPmoon(Polygon p[],Polygon pc0[],Applet a,Map om)
	{
		super(p,HENKEI_A,HENKEI_K,SUU_HENKEI,NX,NY,a,om,MAX_DEFENCE);

		parts = new EnemyPMS[pc0.length];
		parts[0] = new EnemyPMS(pc0[0],Color.blue,20,20,a);
		parts[1] = new EnemyPMS(pc0[1],Color.magenta,10,10,a);
		parts[2] = new EnemyPMS(pc0[2],Game.gcol[6],10,10,a);

		super.setParts(parts);
	}

	/**
	 * イニシャライズ
	 */
	public int init(int ix,int iy)
	{
		int rt;

		rt = super.init(ix,iy);

		startNormal();
		homing = null;
		angle = 0;
		houkouIx = 0;

		parts[2].setKatamukiTate(Math.PI/2);

		angle = getHoukou();
		setPartsAngle(angle);
		speedAngle = 0;

		readyChokushin();

		return rt;
	}

	/**
	 * アップデート
	 */
	public void update()
	{
		if (enabled)
		{
			// Counts frames in every mode; the movement below runs whether the enemy is open or
			// closed.
			cntMode--;

			switch(mode)
			{
			case MODE_NORMAL:
				if (cntMode < 0)
				{
					startOpen();
				}
				break;

			case MODE_OPEN:
				if (cntMode < 0)
				{
					shoot();
					startClose();
				}
				break;

			case MODE_CLOSE:
				if (cntMode < 0)
				{
					startNormal();
				}
				break;

			}

			cntChokushin--;
			if (cntChokushin < 0)
			{
				// On arrival it snaps onto the target square and chooses the next one.
				Point p = map.getPos(houkouPos.x,houkouPos.y);
				x = p.x;
				y = p.y;

				angle = getHoukou();
				readyChokushin();
			}
			else
			{
				angleToSpeed(angle,SPEED);
			}

			parts[1].angle = parts[1].angle + speedAngle;
			// The spin rate grows by π/90 each frame and reaches π after 90 frames. Once it passes
			// 2π it wraps to near 0, so the part speeds up and then starts slow again.
			speedAngle += SPEED_ANGLE;
			if (speedAngle > Math.PI * 2)
			{
				speedAngle -= Math.PI * 2;
			}
		}
		super.update();

		Xspeed = 0;

		if (enabled && homing != null)
		{
		}
	}

	/**
	 * ホーミングでショットする。
	 */
	private void shoot()
	{
		final int SPEED_SHOT = 12;

		// Stored in homing; the shot starts at the centre, follows the current travel heading and
		// moves at speed 12.
		homing = shootHoming(main,x,y,angle,SPEED_SHOT);
	} 


	private static final int HOUKOU[][] = {
		{0,-1},{1,-1},{1,0},{1,1},{0,1},{-1,1},{-1,0},{-1,-1}};

	private static final double ANGLE[] = {0,-Math.PI/4,-Math.PI/2,-Math.PI*3/4,Math.PI,
		Math.PI*3/4,Math.PI/2,Math.PI/4};

	/**
	 * HIX gives the search order from the current heading: straight, one step either side, two
	 * steps, three steps, then reverse. An off-map square is taken at once.
	 */
	private static final int HIX[] = {0,1,7,2,6,3,5,4};

	private Point houkouPos = new Point(0,0);
	private Point mapPos = new Point(-1,-1);
	/**
	 * 進む方向を得る。
	 */
	private double getHoukou()
	{
		int i,ix;
		Point p;

		p = map.getMapPos(x,y);
		mapPos.move(p.x,p.y);

		for (i = 0; i < HOUKOU.length ; i++)
		{
			ix = (houkouIx + HIX[i]) % HOUKOU.length;

			houkouPos.x = mapPos.x + HOUKOU[ix][0]; 
			houkouPos.y = mapPos.y + HOUKOU[ix][1]; 

			//マップチェック
			if (! map.checkMapPos(houkouPos))
			{
				houkouIx = ix;
				return ANGLE[ix];
			}

			// Only road 2 counts as a path square.
			if (map.getMapCharWithMap(houkouPos) == Map.MP_ROAD2)
			{
				houkouIx = ix;
				return ANGLE[ix];
			}
		}

		return angle;
	}

	/**
	 * 直進するカウンタを設定する。
	 */
	private void readyChokushin()
	{
		// With SPEED 2 a straight square takes masSize/2 frames and a diagonal one twice that; for
		// example, size 48 gives 24 or 48.
		cntChokushin = map.getMasSize()/SPEED;

		//斜めに進むなら、カウントを２倍
		if (angle % (Math.PI / 2) != 0)
		{
			cntChokushin <<= 1;
		}
	}

	protected void startNormal()
	{
		// The wait is 45 to 49 frames.
		cntMode = 45 + (int)(Math.random() * 5);
		mode = MODE_NORMAL;
	}

	protected void startOpen()
	{
		cntMode = SUU_HENKEI;
		mode = MODE_OPEN;
		henkeiInit(0,1);
	}

	protected void startClose()
	{
		cntMode = SUU_HENKEI;
		mode = MODE_CLOSE;
		henkeiInit(1,0);
	}

	public int AtariGun()
	{
		return AtariGun(main,200,3);
	}
}
