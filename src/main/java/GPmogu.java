/*
 * Burrowing enemy that walks square by square along road squares in eight directions, lighting the
 * square it heads for. After a random 5–9 squares it surfaces: both parts grow from zoom 0 over
 * SUU_HENKEI frames, two spread shots are fired, the parts shrink back and burrowing resumes.
 * getHoukou picks the next square, readyChokushin sets how many frames to move toward it, and
 * update snaps onto the square when that count runs out. It cannot be hit while burrowing, and a
 * damaging hit cuts a hole in the square recorded at the last direction choice.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * 地中を進み、出てきてショット。
 * ８方向に曲がる。
 * HP6
 * AtariHantei 当たり開始前は当たりナシ。
 */

public class GPmogu extends GroundPMS {
	private static final int NX = 30;
	private static final int NY = 30;

	private static final int MAX_DEFENCE = 6;

	private static final int SPEED = 12;

	private static final double SPEED_ZOOM = 0.1;

	//モード番号
	private static final int MODE_NORMAL = 0;
	private static final int MODE_OPEN = 1;
	private static final int MODE_CLOSE = 2;

	private int mode;
	private int cntMode;
	private int cntChokushin;

	private int houkouIx;

	private Rectangle rectBright = new Rectangle(-1,-1,0,0);

	private static final int SUU_HENKEI = 10;

	private static final double HENKEI_A[][] = 
		{{0,0},{Math.PI,Math.PI}};
	private static final double HENKEI_K[][] = 
		{{0,0},{0,0}};

	private EnemyPMS parts[];

	/**
	 * コンストラクタ
	 */
	GPmogu(Polygon p[],Polygon pc0[],Applet a,Map om)
	{
		super(p,HENKEI_A,HENKEI_K,SUU_HENKEI,NX,NY,a,om,MAX_DEFENCE);

		parts = new EnemyPMS[pc0.length];
		parts[0] = new EnemyPMS(pc0[0],Color.black,20,20,a);
		parts[1] = new EnemyPMS(pc0[1],Game.gcol[5],10,10,a);

		parts[0].flgKatamuki = false;
		parts[1].flgKatamuki = false;

		super.setParts(parts);

		parts[0].colTenmetsu = parts[0].col;
		parts[0].col2 = parts[0].col;
	}

	/**
	 * イニシャライズ
	 */
	public int init(int ix,int iy)
	{
		int rt;

		rt = super.init(ix,iy);

		startNormal();
		angle = 0;
		// Heading index 0 makes the first search try straight up first.
		houkouIx = 0;
		mapPos.move(-1,-1);
		rectBright.move(-1,-1);

		angle = getHoukou();
		setPartsAngle(angle);

		parts[0].zoomX = 0.0;
		parts[0].zoomY = 0.0;
		parts[1].zoomX = 0.0;
		parts[1].zoomY = 0.0;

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
			switch(mode)
			{
			case MODE_NORMAL:
				if (cntMode < 0)
				{
					startOpen();
				}
				else
				{
					cntChokushin--;
					if (cntChokushin < 0)
					{
						// On arrival it snaps exactly onto the target square, so per-frame drift
						// does not carry over to the next square.
						Point p = map.getPos(houkouPos.x,houkouPos.y);
						x = p.x;
						y = p.y;

						angle = getHoukou();
						readyChokushin();

						// In this mode cntMode counts squares, not frames.
						cntMode--;
					}
					else
					{
						angleToSpeed(angle,SPEED);

						if (map.checkMapPos(houkouPos))
						{
							map.toLightBright(houkouPos.x,houkouPos.y,20);

							Point pBright = map.getPos(houkouPos.x,houkouPos.y);
							rectBright.reshape(pBright.x,pBright.y + map.getZureY(),1,1);
							map.onByouga(rectBright);
						}
					}
				}
				break;

			case MODE_OPEN:
				cntMode--;
				if (cntMode < 0)
				{
					shoot();
					startClose();
				}
				else
				{
					// Ten steps of 0.1 take zoom from 0 to about 1; close mode takes the same
					// steps back down.
					parts[0].zoomX += SPEED_ZOOM;
					parts[0].zoomY += SPEED_ZOOM;
					parts[1].zoomX += SPEED_ZOOM;
					parts[1].zoomY += SPEED_ZOOM;
				}
				break;

			case MODE_CLOSE:
				cntMode--;
				if (cntMode < 0)
				{
					startNormal();
				}
				else
				{
					parts[0].zoomX -= SPEED_ZOOM;
					parts[0].zoomY -= SPEED_ZOOM;
					parts[1].zoomX -= SPEED_ZOOM;
					parts[1].zoomY -= SPEED_ZOOM;
				}
				break;

			}
		}
		super.update();
		Xspeed = 0;
	}

	/**
	 * ２つショットする。
	 */
	private void shoot()
	{
		int i;

		final int NUM = 2;

		double a;
	
		// The aim is lowered by up to π/6, then two shots go out π/6 apart. For example, a random
		// value of 0.5 gives target−π/12 and target+π/12, straddling the aim.
		a = angleToTarget(x,y,main.gunPms.x,main.gunPms.y)
			- Math.random() * Math.PI / 6;

		for (i = 0; i < NUM; i++)
		{
			shootNoLimit(main,x,y,a);
			a += Math.PI / 6;
		}
	} 


	private static final int HOUKOU[][] = {
		{0,-1},{1,-1},{1,0},{1,1},{0,1},{-1,1},{-1,0},{-1,-1}};

	private static final double ANGLE[] = {0,-Math.PI/4,-Math.PI/2,-Math.PI*3/4,Math.PI,
		Math.PI*3/4,Math.PI/2,Math.PI/4};

	/**
	 * Search order relative to the current heading: straight, one step either side, two, three,
	 * then reverse. For example, heading 2 tries 2, 3, 1, 4, 0, 5, 7, 6.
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

			// Only road counts as a path square.
			if (map.getMapCharWithMap(houkouPos) == Map.MP_ROAD)
			{
				houkouIx = ix;
				return ANGLE[ix];
			}
		}

		// With no road nearby the heading is kept, and houkouPos is left on the last tried,
		// opposite square.
		return angle;
	}

	/**
	 * 直進するカウンタを設定する。
	 */
	private void readyChokushin()
	{
		cntChokushin = map.getMasSize()/SPEED;

		//斜めに進むなら、カウントを２倍
		if (angle % (Math.PI / 2) != 0)
		{
			cntChokushin <<= 1;
		}
	}

	protected void startNormal()
	{
		// It walks 5 to 9 squares before surfacing.
		cntMode = 5 + (int)(Math.random() * 5);
		mode = MODE_NORMAL;
		checked = false;
	}

	protected void startOpen()
	{
		cntMode = SUU_HENKEI;
		mode = MODE_OPEN;
		henkeiInit(0,1);
		checked = true;
	}

	protected void startClose()
	{
		cntMode = SUU_HENKEI;
		mode = MODE_CLOSE;
		henkeiInit(1,0);
	}

	public boolean AtariHantei(MoveSprite ms)
	{
		if (mode == MODE_NORMAL)
		{
			return false;
		}

		return super.AtariHantei(ms);
	}

	public int AtariGun()
	{
		int dam;

		dam = AtariGun(main,200,3);

		if (dam > 0)
		{
			// The hole goes in the square stored by the last getHoukou call, and only if that
			// square lies on the map.
			if (map.checkMapPos(mapPos))
			{
				map.setHole(mapPos.x,mapPos.y);

				Point p = map.getPos(mapPos.x,mapPos.y);
				rectBright.reshape(p.x,p.y + map.getZureY(),1,1);
				map.onByouga(rectBright);
			}
		}

		return dam;
	}

}
