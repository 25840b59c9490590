/*
 * Stationary enemy that waits a random time, opens over SUU_HENKEI frames, fires one shot when
 * that counter runs out, closes over the same span and waits again. update lowers cntMode once per
 * frame before acting on it. The four-argument init lets a caller choose the wait range.
 */
import java.applet.Applet;
import java.awt.Polygon;

/**
 * ずっと止まっていて、たまに１発撃つ。
 */

public class GPnormal extends GroundPMS {
	private static final int NX = 30;
	private static final int NY = 30;

	private static final int MAX_DEFENCE = 6;

	//モード番号
	private static final int MODE_NORMAL = 0;
	private static final int MODE_OPEN = 1;
	private static final int MODE_CLOSE = 2;

	private int mode;
	private int cntMode;

	private static final int SUU_HENKEI = 8;

	private static final double HENKEI_A[][] = {{0,0},{0,0}};
	private static final double HENKEI_K[][] = {{0,Math.PI/2},{0,0}};

	private EnemyPMS parts[];

	/**
	 * コンストラクタ
	 */
	GPnormal(Polygon p[],Polygon pc0[],Applet a,Map om)
	{
		super(p,HENKEI_A,HENKEI_K,SUU_HENKEI,NX,NY,a,om,MAX_DEFENCE);

		parts = new EnemyPMS[pc0.length];
		parts[0] = new EnemyPMS(pc0[0],Game.gcol[7],20,20,a);
		parts[1] = new EnemyPMS(pc0[1],Game.gcol[6],10,10,a);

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

		parts[1].setKatamukiTate(Math.PI/2);

		return rt;
	}

	/**
	 * イニシャライズ
	 */
	public int init(int ix,int iy,int stop,int min)
	{
		int rt;

		rt = super.init(ix,iy);

		// Same as the two-argument init except for the wait range.
		startNormal(stop,min);

		parts[1].setKatamukiTate(Math.PI/2);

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
				if (cntMode < 0)
				{
					startOpen();
				}
				break;

			case MODE_OPEN:
				if (cntMode < 0)
				{
					// The single shot is fired as the open morph finishes, just before closing.
					shootNoLimit(main,x,y);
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
		}
		super.update();
	}

	/**
	 * 通常モード開始。
	 */
	protected void startNormal()
	{
		startNormal(30,50);
	}

	/**
	 * 通常モード開始。引数つき。
	 */
	protected void startNormal(int stop,int min)
	{
		// The wait runs from min to min+stop−1 frames; the default 30, 50 gives 50 to 79.
		cntMode = (int)(Math.random() * stop) + min;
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
		// Hit handling is delegated with 100 and 3, and its damage result is returned unchanged.
		return AtariGun(main,100,3);
	}
}
