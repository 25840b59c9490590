/*
 * Keeps a pool of up to 300 sprites, with a kind code stored beside each slot. addItem fills the
 * pool and nothing removes entries, so sprites are reused: getStartItem returns a stopped sprite
 * of a given kind, and the caller restarts it. Each frame the owner calls update, then the paint
 * methods in layers. paintKage runs only when the game's kage flag is set, paintGround draws
 * ground sprites, and paintUnder and paintOver split polygon sprites by their height against
 * gunPms. atariCheck and both nearEnemy overloads scan from newest slot to oldest, and makeHahen
 * takes fragment sprites from this same pool.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

/** 表示されるムービングスプライトの管理をするクラス
 * @see MoveSprite MoveSprite
 */

public class MSManager
{
	/**
	 * Capacity of the pool; once it is reached, further adds are dropped without any error.
	 */
	protected static final int fnlMSSuu = 300; /**< ms配列の要素数. */
	
	protected MoveSprite ms[] = new MoveSprite[fnlMSSuu]; /**< MoveSprite配列. */
	/**
	 * Parallel to ms: msKind[i] is the Game kind code of ms[i], matched by stopTama and
	 * getStartItem.
	 */
	protected int msKind[] = new int[fnlMSSuu]; /**< 種類 */
	/**< 現在の出現数. */
	protected int msCount;
	/**
	 * Rotation helper shared by every makeHahen call; its state is reset with initMatrix before
	 * each use.
	 */
	protected MatrixPolygon mat = new MatrixPolygon();

	private Game main; /**< メインとなるApplet. */ 

	/** コンストラクタ
	 * 
	 *
	* @param a メインとなるApplet.
	 */
	public MSManager(Applet a) 
	{
		super();
		this.main = (Game)a;
		msCount = 0;
	}

	/** ムービングスプライトを追加する.
	* @param movs ムービングスプライトの配列.
	* @param kind ムービングスプライトの種類.
	*/
	public void addItem(MoveSprite movs[], int kind)
	{
		// Stops as soon as the pool is full, so the remaining entries of movs are never
		// registered.
		for(int i = 0; i < movs.length && msCount < fnlMSSuu; i++)
			addItem(movs[i], kind);
	}

	/** ムービングスプライトを追加する.
	* @param mov ムービングスプライト.
	* @param kind ムービングスプライトの種類.
	*/
	public void addItem(MoveSprite mov, int kind)
	{
		if(msCount < fnlMSSuu) {
			ms[msCount] = mov;
			// The kind is stored at the same index as the sprite before msCount moves on, keeping
			// both arrays aligned.
			msKind[msCount++] = kind;
		}
	}

	
	/** 登録されている全てのムービングスプライトを、停止する.
	 */
	public void StopItems()
	{
		// Stops every registered sprite, whether it is running or not.
		for(int i = 0; i < msCount; i++)
			ms[i].stop();
	}
		
	/** アイテムのみを、停止する.
	 */
	public void stopItemOnly()
	{
		for(int i = 0; i < msCount; i++)
			if(ms[i] instanceof ItemPMS)
				ms[i].stop();
	}

	/** 有効な敵を、破壊する.
	 */
	public void destroyChar()
	{
		// Only enabled, checked EnemyPMS sprites are destroyed; other kinds are left running.
		for(int i = 0; i < msCount; i++)
			if(ms[i].isEnabled() && ms[i].checked && ms[i] instanceof EnemyPMS)
				((EnemyPMS)ms[i]).destroy();
	}
	
	/** 弾を、消す.
	 */
	public void stopTama()
	{
		// 弾の種類
		for(int i = 0; i < msCount; i++)
			if(ms[i].isEnabled() && ms[i].checked && 
		(msKind[i] == Game.KIND_MS_TAMA || msKind[i] == Game.KIND_MS_DEKA || msKind[i] == Game.KIND_MS_BAKU || 
		 msKind[i] == Game.KIND_MS_LASER || msKind[i] == Game.KIND_MS_Needle || msKind[i] == Game.KIND_MS_HOMINGEMS))
				ms[i].stop();
	}

	/** 停止している、指定された種類のムービングスプライトを取得する.
	 */
	public MoveSprite getStartItem(int kind)
	{
		for(int i = 0; i < msCount; i++) {
			// Returns the first stopped sprite of the kind, or null when all of them are running
			// or none was registered.
			if(msKind[i] == kind && ms[i].isEnabled() == false)
				return ms[i];
		}
		return null;		
	}
	
	/** 描画準備 */
	public void paintReady(Graphics g, int yo, Map map)
	{
		for(int i = 0; i < msCount; i++) {
			// Every sprite gets the kage flag here, whereas paintKage skips the whole pass when it
			// is off.
			ms[i].paintReady(g, yo, main.kage, map);
		}			
	}
	
	/** 影DRAW */
	public void paintKage(Graphics g, int yo, Map map)
	{
		if(main.kage) {
			for(int i = 0; i < msCount; i++) {
				ms[i].paintKage(g, yo, map);
			}			
		}
	}
	
	/** 本体draw 地上のもの以外 */
	public void paint(Graphics g, int zureX, Map map)
	{
		for(int i = 0; i < msCount; i++) {
			if(ms[i] instanceof GroundPMS)
				continue;
			ms[i].paint(g, zureX, map);
		}			
	}
	
	/** 地面DRAW */
	public void paintGround(Graphics g, int zureX, Map map)
	{
		for(int i = 0; i < msCount; i++) {
			if(ms[i] instanceof GroundPMS)
				ms[i].paint(g, zureX, map);
		}			
	}
	
	/** 本体drawB スプライト及び、高さが同じ以下のもの */
	public void paintUnder(Graphics g, int zureX, Map map)
	{
		// Non-ground polygon sprites at or below this height are drawn here and higher ones in
		// paintOver, so each is drawn exactly once. Sprites that are not polygons are drawn only
		// here.
		int takasa = main.gunPms.getTakasa();
		
		for(int i = 0; i < msCount; i++) {
			if(ms[i] instanceof GroundPMS)
				continue;
			if(ms[i] instanceof PolygonMoveSprite) {
				if(((PolygonMoveSprite)ms[i]).getTakasa() <= takasa)
					ms[i].paint(g, zureX, map);
			}
			else
				ms[i].paint(g, zureX, map);
		}			
	}

	/** 本体drawC ポリゴンで、高さが高いもの */
	public void paintOver(Graphics g, int zureX, Map map)
	{
		// Only polygon sprites above the gunPms height are drawn; everything else was handled by
		// paintUnder.
		int takasa = main.gunPms.getTakasa();
		
		for(int i = 0; i < msCount; i++) {
			if(ms[i] instanceof GroundPMS)
				continue;
			if(ms[i] instanceof PolygonMoveSprite) {
				if(((PolygonMoveSprite)ms[i]).getTakasa() > takasa)
					ms[i].paint(g, zureX, map);
			}
		}			
	}

	/** 処理 */
	public void update()
	{
		for(int i = 0; i < msCount; i++)
			ms[i].update();
	}

	/** 当たり判定 */
	public boolean atariCheck(MoveSprite mov)
	{
		boolean ret = false;
		
		// The loop does not stop at the first hit: each overlapping checked sprite adds its score
		// and calls mov.Atari. For example, two overlapping enemies give two score additions.
		for(int i = msCount - 1; i >= 0; i--) {
			if(ms[i].checked && ms[i].AtariHantei(mov)) {
				main.addScore(ms[i].AtariGun());
				ret = true;
				mov.Atari(ms[i]);
			}
		}
		return ret;
	}
	/** 近くの敵及び物を、得る */
	private EnemyPMS w, ret;
	/**
	 * Picks by Manhattan distance. Enemies with getLockToDefence above 0 take priority: once one
	 * is found, zureLockNear drops below 1000 and unlocked enemies are ignored, though an unlocked
	 * enemy chosen earlier in the scan can still be replaced. For example, unlocked at 10 and
	 * locked at 200 returns the locked one. No target 1000 or more away is ever chosen. w and ret
	 * are fields shared with the other overload.
	 */
	public EnemyPMS nearEnemy(int x, int y)
	{
		int zure;
		int zureNear = 1000;
		int zureLockNear = 1000;

		ret = null;
		
		for(int i = msCount - 1; i >= 0; i--) {
			if(ms[i] instanceof EnemyPMS) {
				w = (EnemyPMS)ms[i];
				if(w.isEnabled() && w.checked) {
					zure = Math.abs(w.x - x) + Math.abs(w.y - y);
					if(w.getLockToDefence() > 0) {
						if(zure < zureLockNear) {
							zureLockNear = zure;
							ret = w;
						}
					}
					else if(zureLockNear == 1000 && zure < zureNear) {
						zureNear = zure;
						ret = w;
					}
				}
			}
		}
		return ret;
	}
	
	/** 近くの敵及び物を、角度も考慮して得る */
	public EnemyPMS nearEnemy(int x1, int y1, double ang)
	{
		// Same lock priority as the distance version, but candidates must also be visible and are
		// ranked by how far their bearing from (x1, y1) differs from ang. The value 2π serves as
		// both the starting bound and the marker that no locked enemy was found.
		double zure, ang2;
		double zureNear = Math.PI * 2;
		double zureLockNear = Math.PI * 2;
		
		ret = null;
		
		for(int i = msCount - 1; i >= 0; i--) {
			if(ms[i] instanceof EnemyPMS) {
				w = (EnemyPMS)ms[i];
				if(w.isEnabled() && w.checked && w.isVisible()) {
					ang2 = EnemyPMS.angleToTarget(x1, y1, w.x, w.y);
					zure = ang2 - ang;
					if(zure < 0) zure = -zure;
					// Folds a difference above pi the short way round, e.g. 3.5 becomes about 2.78.
					if(zure > Math.PI) zure = Math.PI * 2 - zure;
					if(w.getLockToDefence() > 0) {
						if(zure < zureLockNear) {
							zureLockNear = zure;
							ret = w;
						}
					}
					else if(zureLockNear == Math.PI * 2 && zure < zureNear) {
						zureNear = zure;
						ret = w;
					}
				}
			}
		}
		return ret;
	}
	
	private HahenPMS hahen;
		
	/**
	 * Places imp fragments evenly on a circle of radius siz/4 around (x, y). The first offset is
	 * rotated by a random angle, and each next one is the previous offset rotated by 2π/imp. For
	 * example, siz 40 and imp 4 gives four offsets of length 10, 90 degrees apart.
	 */
	public void makeHahen(int x, int y, int speed, int siz, Color col, int imp)
	{
		// 爆発
		mat.initMatrix();
		// Random start angle in [0, π), so the ring's orientation varies from one explosion to the
		// next.
		mat.setHenkanAngle(Math.PI * Math.random());

		double bx = mat.henkanX(0, (siz >> 2));
		double by = mat.henkanY(0, (siz >> 2));
			
		makeHahen1((int)bx, (int)by, x, y, speed, siz, col);

		mat.initMatrix();
		// Step angle between neighbouring fragments; the loop applies it imp - 1 times after the
		// first fragment.
		mat.setHenkanAngle(Math.PI * 2 / imp);
		for(int i = 1; i < imp; i++) {
			double ax = mat.henkanX(bx, by);
			double ay = mat.henkanY(bx, by);
			bx = ax;
			by = ay;
			makeHahen1((int)bx, (int)by, x, y, speed, siz, col);
		}
	}
	
	private void makeHahen1(int a, int b, int x, int y, int speed, int siz, Color col)
	{
		// Adds a jitter of -2 to +1 pixels, since (int)(Math.random() * 4) is 0 to 3.
		int x1 = x + a + (int)(Math.random() * 4) - 2;
		int y1 = y + b + (int)(Math.random() * 4) - 2;
    	// Each fragment's velocity is half its jittered offset from the centre, so it flies
    	// outward along that direction.
    	int addx = (x1 - x) / 2;
    	int addy = (y1 - y) / 2;
			
		// If all are in use this fragment is simply not shown.
		hahen = (HahenPMS)getStartItem(Game.KIND_MS_HAHEN);
		if(hahen != null) {
			hahen.init(x, y, addx, addy, speed, siz, col);
			hahen.start();
		}
	}
}
