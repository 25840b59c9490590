/*
 * Hidden ground enemy. In normal mode it is forced invisible, cannot be hit, and asks the player's
 * gun each frame whether the two touch. Contact switches it to open mode: it becomes visible, runs
 * morph 0→1 for SUU_HENKEI frames and cuts a map hole under itself. When that counter runs out it
 * runs morph 1→2 and stays in close mode, the only mode in which AtariHantei reports hits. The
 * base update runs after the mode step on every frame.
 */
import java.applet.Applet;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * 地中に隠れる、出てくるエネミー。
 */

public class GPkakure extends GroundPMS {
	private static final int NX = 25;
	private static final int NY = 25;

	private static final int MAX_DEFENCE = 10;

	//モード番号
	private static final int MODE_NORMAL = 0;
	private static final int MODE_OPEN = 1;
	private static final int MODE_CLOSE = 2;

	private int mode;
	private int cntMode;

	private static final int SUU_HENKEI = 10;

	private static final double HENKEI_A[][] = 
		{{0,Math.PI},{0,Math.PI},{0,Math.PI}};
	private static final double HENKEI_K[][] = 
		{{0,Math.PI/2},{Math.PI/2,Math.PI/2},{Math.PI,Math.PI}};

	private EnemyPMS parts[];

	/**
	 * コンストラクタ
	 */
	GPkakure(Polygon p[],Polygon pc0[],Applet a,Map om)
	{
		super(p,HENKEI_A,HENKEI_K,SUU_HENKEI,NX,NY,a,om,MAX_DEFENCE);

		parts = new EnemyPMS[pc0.length];
		parts[0] = new EnemyPMS(pc0[0],Game.gcol[7],20,20,a);
		parts[1] = new EnemyPMS(pc0[1],Game.gcol[1],10,10,a);

		super.setParts(parts);

		// Each part alternates and blinks with the other part's main colour, so pc0 must hold at
		// least two polygons.
		parts[0].col2 = parts[1].col;
		parts[1].col2 = parts[0].col;
		parts[0].colTenmetsu = parts[1].col;
		parts[1].colTenmetsu = parts[0].col;
	}

	/**
	 * イニシャライズ
	 */
	public int init(int ix,int iy)
	{
		int rt;

		// The enemy is placed one unit above the requested y.
		rt = super.init(ix,iy-1);

		parts[0].setKatamukiTate(0);
		parts[1].setKatamukiTate(0);

		setAngleKatamuki(0);

		startNormal();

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
				visible = false;
				setPartsVisible(false);

				if (main.gunPms.AtariHantei(this))
				{
					startOpen();
				}
				else
				{
					// A near miss within eight times nx only makes the gun blink.
					if (main.gunPms.AtariHanteiKyori(this,nx<<3))
					{
						main.gunPms.blinkOn();
					}
				}
				break;

			case MODE_OPEN:
				cntMode--;
				if (cntMode < 0)
				{
					startClose();
				}
				break;

			case MODE_CLOSE:
				break;

			}
		}
		super.update();
	}

	protected void startNormal()
	{
		mode = MODE_NORMAL;
	}

	private Rectangle rectHole = new Rectangle();

	protected void startOpen()
	{
		cntMode = SUU_HENKEI;

		mode = MODE_OPEN;
		henkeiInit(0,1);
		visible = true;
		setPartsVisible(true);

		Point p = map.getMapPos(x,y);
		if (map.checkMapPos(p))
		{
			// The hole is cut and redrawn only when the tile lies on the map.
			map.setHole(p.x,p.y);

			rectHole.reshape(x,y + map.getZureY(),1,1);
			map.onByouga(rectHole);
		}
	}

	protected void startClose()
	{
		mode = MODE_CLOSE;
		henkeiInit(1,2);
	}

	public boolean AtariHantei(MoveSprite ms)
	{
		if (mode == MODE_CLOSE)
		{
			return super.AtariHantei(ms);
		}

		return false;
	}

	public int AtariGun()
	{
		int dam;

		dam = AtariGun(main,500,1);
		if (dam > 0)
		{
			main.stage.addBonus(500,x,y);
		}
		// Returns 0 to the caller even when damage was dealt; the 500 bonus is the only outside
		// effect of a hit here.
		return 0;
	}

}
