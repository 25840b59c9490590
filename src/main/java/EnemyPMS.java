/*
 * Base enemy sprite that tracks durability, missile lock counts, hit flashing and group
 * membership. It also provides static helpers that take bullets, needles, homing shots, big
 * bullets and lasers from main.msm. The constructors store the Game and scale durability by
 * difficulty, and init(group) resets the per-spawn state. Each update counts down the hit-flash
 * interval, and AtariGun uses up one durability per player hit until the enemy breaks apart. The
 * aimed and angled shoot helpers share the static speedTama and the Game bullet counter cntTama.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class EnemyPMS extends D3PMS implements Enemys{

	//方向
	protected static final int ICHI_UP = 0;
	protected static final int ICHI_RIGHT = 1;
	protected static final int ICHI_DOWN = 2;
	protected static final int ICHI_LEFT = 3;

	/**
	 * Static, so each constructor overwrites it for every enemy; its value depends only on
	 * main.nanido as read in constSub.
	 */
	protected static int speedTama;
	protected static final int SPEED_TAMA = 6;
	protected static final int SPEED_HARD = 10;
	protected static final int SPEED_EASY = 5;


	private boolean locked;//自機ミサイルにロックされたかどうか
	protected int	suuLock;//自機ミサイルに何発ロックされたか
	protected int 	MAX_DEFENCE;//耐久力

	private int cntDefence;//耐久カウンタ
	private int cntLaserCheck;//レーザーINTERVAL

	protected boolean flgPinch;//瀕死状態になるかどうか？

	protected int noGroup;//所属グループ番号

	protected Game main;

	private static TamaPMS tpms;
	private static DekaTamaPMS dpms;
	private static LaserPMS lpms;
	private BonusMS bms;

	public EnemyPMS(Polygon poly,Color col,int _nx,int _ny,Applet _main,int _maxDefence){
		super( poly, col, _nx, _ny);
		this.main = (Game)_main;

		constSub( _maxDefence);
	}
	public EnemyPMS(Polygon poly,GradColor col,int _nx,int _ny,Applet _main,int _maxDefence){
		super( poly, col, _nx, _ny);
		this.main = (Game)_main;

		constSub( _maxDefence);
	}
	public EnemyPMS(Polygon poly,Color col,int _nx,int _ny,Applet _main){
		super( poly, col, _nx, _ny);
		this.main = (Game)_main;

		constSub( 0);
	}
	public EnemyPMS(Polygon poly,GradColor col,int _nx,int _ny,Applet _main){
		super( poly, col, _nx, _ny);
		this.main = (Game)_main;

		constSub( 0);
	}
	/**
	 * Difficulty 1 takes SPEED_HARD and 1.5× durability, 2 takes SPEED_EASY and half, anything
	 * else the defaults; the cast truncates, so a base of 3 gives 4 on difficulty 1 and 1 on
	 * difficulty 2.
	 */
	private void constSub(int _maxDefence){
		flgPinch = true;
		colTenmetsu = Color.red;

		//難易度で弾速と耐久力を変える
		switch(main.nanido){
			case 1:
				speedTama = SPEED_HARD;
				MAX_DEFENCE = (int)(_maxDefence * 1.5);
				break;
			case 2:
				speedTama = SPEED_EASY;
				MAX_DEFENCE = (int)(_maxDefence * 0.5);
				break;
			default:
				speedTama = SPEED_TAMA;
				MAX_DEFENCE = _maxDefence;
				break;
		}
	}
	/**
	 * @param add_noGroup 所属グループ番号 -1のときはグループなし
	 */
	public int init(int add_noGroup){
		super.init();

		noGroup = add_noGroup;

		locked = false;
		suuLock = 0;

		// Durability restarts at the difficulty-scaled maximum on every init, so a reused sprite
		// starts whole again.
		cntDefence = MAX_DEFENCE;
		cntLaserCheck = 0;

		setTakasa(main.flyTakasa());

		return 1;
	}
	public void update(){
		if(enabled){
			// Counts down the interval set in AtariGun that limits hit flashes and sounds,
			// stopping at zero.
			if(cntLaserCheck > 0)cntLaserCheck--;
		}
		super.update();
	}
	public void paint(Graphics g,int takasa_jiki,Map map){
		super.paint(g,takasa_jiki,map);
		if(this.visible){
			// AtariGun sets flgCol on a hit and it is cleared after the first paint while visible,
			// so the hit flash lasts one painted frame.
			flgCol = false;
		}
	}
	/**
	 * 自機のミサイルにロックされたことを表示する
	 */
	protected void paintLock(Graphics g){
		// Draws one red square per lock, each 4 pixels larger on every side than the last: 3 locks
		// give squares of 8, 16 and 24 pixels centred on x, y.
		if(this.locked){
			g.setColor(Color.red);
			for(int i=1; i<=this.suuLock; i++){
				g.drawRect(this.x-4*i,this.y-4*i,8*i,8*i);
			}
		}
	}
	/**
	* 初期位置を方向から設定する
	 */
	protected int StartIchi(int[] i,int j,int _width,int _height){
		// Java evaluates arguments left to right, so i[j] is the direction and i[j+1] the offset;
		// the returned index points past both, e.g. j=4 reads i[4] and i[5] and returns 6, so
		// callers can walk a table of spawn pairs.
		StartIchi(i[j++] ,i[j++] ,_width ,_height);
		return j;
	}
	/**
	 * offs is a percentage along the chosen edge, and the sprite is placed half its size outside
	 * the screen: width 400 with offs 25 and ICHI_UP gives x=100, y=-ny/2. Unknown directions put
	 * the sprite at 0,0.
	 */
	protected void StartIchi(int hoko,int offs,int _width,int _height){
		switch(hoko){
		case ICHI_UP:
			this.x = _width * offs / 100 ;
			this.y = -(this.ny >> 1);
			break;
		case ICHI_RIGHT:
			this.x = _width + (this.nx >> 1);
			this.y = _height * offs / 100 ;
			break;
		case ICHI_DOWN:
			this.x = _width * offs / 100 ;
			this.y = _height + (this.ny >> 1);
			break;
		case ICHI_LEFT:
			this.x = -(this.nx >> 1);
			this.y = _height * offs / 100 ;
			break;
		default:
			this.x = 0 ;
			this.y = 0;
			break;
		}
	}
	protected int ichi4Area(int _width,int _height){
		// The random pick maps to an area: 0 uses the left edge with y in the upper half, 1 the
		// top edge left half, 2 the top edge right half (offs shifted by 50), 3 the right edge
		// upper half; the return value is this pick, not the ICHI constant actually used.
		int hoko = (int)(Math.random() * 4);
		int offs = (int)(Math.random() * 50);
		switch(hoko){
		case ICHI_UP:
			StartIchi(ICHI_LEFT,offs ,_width ,_height);
			break;
		case ICHI_RIGHT:
			StartIchi(ICHI_UP,offs ,_width ,_height);
			break;
		case ICHI_DOWN:
			StartIchi(ICHI_UP,offs + 50 ,_width ,_height);
			break;
		case ICHI_LEFT:
			StartIchi(ICHI_RIGHT,offs ,_width ,_height);
			break;
		}
		return hoko;
	}

	//自機へのベクトルを得る
	public int xToJiki(){
		return main.gunPms.x - this.x;
	}
	public int yToJiki(){
		return main.gunPms.y - this.y;
	}

	//---------------------------------------
	// 発射メソッド
	//---------------------------------------
	/**
	 * @return 発射できるときは弾、できなければnull
	 */
	protected static TamaPMS shootable(Game main){
		// No bullet is issued while the player's sprite is hidden.
		if( ! main.gunPms.isVisible()) return null;

		// Caps enemy bullets at nowMaxTama; the count is raised here, before the pool is asked for
		// a bullet.
		if(main.cntTama >= main.nowMaxTama)return null;
		main.cntTama++;

		return (TamaPMS)main.msm.getStartItem( Game.KIND_MS_TAMA);
	}
	/**
	 * 弾数の上限にsuuMaxTamaを使うshootable
	 * @return 発射できるときは弾、できなければnull
	 */
	protected static TamaPMS shootableNoLimit(Game main){
		if( ! main.gunPms.isVisible()) return null;

		// Same checks as shootable, but the cap is suuMaxTama.
		if(main.cntTama >= main.suuMaxTama)return null;
		main.cntTama++;

		return (TamaPMS)main.msm.getStartItem( Game.KIND_MS_TAMA);
	}

	public static void shoot(Game main,int _x,int _y){
		// tpms is static and shared by every shoot helper, so it only holds the bullet from the
		// latest call.
		tpms = shootable(main);
		if(tpms != null){
			// Aims at the player's current position at the difficulty speed.
			tpms.init(_x, _y, main.gunPms.x, main.gunPms.y, speedTama);
			tpms.start();
		}
	}
	public static void shoot(Game main,int _x,int _y,int _speed){
		tpms = shootable(main);
		if(tpms != null){
			tpms.init(_x, _y, main.gunPms.x, main.gunPms.y, _speed);
			tpms.start();
		}
	}
	public static void shootNoLimit(Game main,int _x,int _y){
		shootNoLimit(main,_x,_y,speedTama);
	}
	public static void shootNoLimit(Game main,int _x,int _y,int _speed){
		tpms = shootableNoLimit(main);
		if(tpms != null){
			tpms.init(_x, _y, main.gunPms.x, main.gunPms.y, _speed);
			tpms.start();
		}
	}
	/**
	 * The angle overloads fire in a fixed direction instead of at the player.
	 */
	public static void shoot(Game main,int _x,int _y,double _angle){
		tpms = shootable(main);
		if(tpms != null){
			tpms.init(_x, _y, _angle, speedTama);
			tpms.start();
		}
	}
	public static void shoot(Game main,int _x,int _y,double _angle,int _speed){
		tpms = shootable(main);
		if(tpms != null){
			tpms.init(_x, _y, _angle, _speed);
			tpms.start();
		}
	}
	public static void shootNoLimit(Game main,int _x,int _y,double _angle){
		shootNoLimit(main,_x, _y, _angle, speedTama);
	}
	public static void shootNoLimit(Game main,int _x,int _y,double _angle,int _speed){
		tpms = shootableNoLimit(main);
		if(tpms != null){
			tpms.init(_x, _y, _angle, _speed);
			tpms.start();
		}
	}
	public static void shootNeedle(Game main,int _x,int _y,double _angle,int _suu,int _kankaku){
		// Needle shots bypass the bullet cap and cntTama; they are skipped only when the pool
		// returns null.
		TamaLMS tlms = (TamaLMS)main.msm.getStartItem( Game.KIND_MS_Needle);
		if(tlms != null){
			tlms.init(_x, _y, _angle, _suu, _kankaku);
			tlms.start();
		}
	}
	/**
	 * Returns the homing shot, or null when the pool gives none, so callers can keep a handle on
	 * it.
	 */
	public static HomingEMS shootHoming(Game main,int _x,int _y,double _angle,int _speed){
		HomingEMS ems = (HomingEMS)main.msm.getStartItem( Game.KIND_MS_HOMINGEMS);
		if(ems != null){
			ems.init(_x,_y,_angle,_speed);
			ems.start();
		}
		return ems;
	}
	//デカ弾をmx発、横に並べて撃つ
	public static void shootBig(double angle,double haba,int suu,int speed,int x,int y,Game main){
		// Spreads suu shots evenly across haba, centred on angle: angle 0, haba 1.0, suu 3 starts
		// at -0.5 with spacing 0.5, giving -0.5, 0 and 0.5. With one shot the start moves back to
		// angle, and with zero the loop fires nothing. Big shots ignore the bullet cap.
		double ang = angle - haba/2;
		double kankaku = 0;

		if(suu == 1){
			ang += haba / 2;
		}else {
			kankaku = haba/(suu - 1);
		}
		for(int m=0; m<suu; m++){
			dpms = (DekaTamaPMS)main.msm.getStartItem( Game.KIND_MS_DEKA);
			if(dpms != null){
				dpms.init( ang, speed, x, y);
				dpms.start();
			}
			ang += kankaku;
		}
	}
	//---------------------------------------
	public static LaserPMS shootLaser(Game main,int x,int y,int offsY,int nx,int ny,double angleLaser){
		return shootLaser(main,x,y,offsY,nx,ny,angleLaser,3);
	}
	public static LaserPMS shootLaser(Game main,int x,int y,int offsY,int nx,int ny,double angleLaser,int cntStart){
		lpms = (LaserPMS)main.msm.getStartItem(Game.KIND_MS_LASER);
		if(lpms != null){
			lpms.init(x,y,offsY,nx,ny,angleLaser,cntStart);
			lpms.start();
		}
		return lpms;
	}
	//---------------------------------------
	public void lockon(){
		locked = true;
		suuLock++;
	}
	public void unLock(){
		// Each unLock should pair with an earlier lockon; locked clears once the count reaches
		// zero or below.
		suuLock--;
		if(suuLock <= 0){
			locked = false;
		}
	}
	public int getSuuLocked(){
		return suuLock;
	}
	/**
	 * ロックオンしたあとに、何発耐久力がひくか、で返す
	 */
	public int getLockToDefence(){
		// With 5 durability and 2 locks this gives 4.
		return cntDefence - suuLock + 1;
	}
	/**
	 * 耐久力を取得する
	 */
	public int getDefence(){
		return cntDefence;
	}
	/**
	 * 耐久力を設定する
	 */
	public void setDefence(int _defence){
		cntDefence = _defence;
	}
	/**
	 * The blink interval is one plus the remaining durability counted in eighths of the maximum. A
	 * maximum of 100 gives an eighth of 12, so 50 left gives 50/12+1 = 5 and 11 left gives 1. A
	 * maximum under 8 makes the eighth 0 and fixes the interval at 1.
	 */
	private void startPinch(){
		if(!flgPinch)return;
		int defence_flat;
		int a = MAX_DEFENCE >> 3;
		if(a == 0){
			defence_flat = 0;
		}else{
			defence_flat = cntDefence / a;
		}
		kankakuTenmetsu = defence_flat + 1;
		cntTenmetsu = kankakuTenmetsu;
	}
	/**
	 * 自機ショットが当たったときの処理
	 */
	public int AtariGun(Game main,int score,int kind_hahen){
		int points = 0;
		// A hit at durability zero destroys the enemy, so durability n takes n+1 hits: 3 goes to
		// 2, 1, 0 and the fourth hit breaks it, while a maximum of 0 dies on the first hit.
		if(cntDefence > 0){
			cntDefence--;
			// Once durability is at or below half the maximum, the pinch blinking starts and is
			// recomputed on each further hit.
			if(cntDefence <= (MAX_DEFENCE >> 1)){
				startPinch();
			}
			// Setting the counter to 2 means hits that land before update has counted it back to
			// zero lower durability without another flash or sound.
			if(cntLaserCheck <= 0){
				flgCol = true;
				main.soundPlay(2);
				cntLaserCheck = 2;
			}
		}else{
			main.msm.makeHahen(x,y,nx,ny,col,kind_hahen);
			main.soundPlay(1);

			stop();
			// A destroyed enemy returns the caller's score plus any group bonus; a hit it survives
			// returns 0.
			points = score + atariGunSub();
		}
		return points;
	}
	protected int atariGunSub(){
		int points = 0;
		// Group -1 means no group; otherwise the group's member count drops and the stage returns
		// the bonus for that group at this position.
		if(noGroup > -1){
			main.stage.decMember(noGroup);
			points = main.stage.checkZenmetsu(noGroup,x,y);
		}

		return points;
	}

	/**
	 * Breaks apart with fragment kind 1 and stops, without returning points or touching group
	 * counts.
	 */
	public void destroy(){
		main.msm.makeHahen(x,y,nx,ny,col,1);
		stop();
	}

	private MatrixPolygon mat = new MatrixPolygon();

	/**
	 * Passes the other sprite's offset from this centre through a matrix built from this sprite's
	 * negated angle and its position, so the test below can use an unrotated box; returns false
	 * when either sprite is disabled.
	 */
	public boolean AtariHantei2(MoveSprite pms){
		if( ! pms.isEnabled()) return false;
		if( ! this.enabled) return false;

		mat.initMatrix();
		mat.setHenkanAngle( -this.angle );
		mat.setHenkanPos(this.x,this.y);

		int a1 = pms.x - this.x;
		int b1 = pms.y - this.y;
		return AtariHantei( (int)mat.henkanX(a1,b1), (int)mat.henkanY(a1,b1), pms.nx, pms.ny);

	}
	private boolean AtariHantei(int _x,int _y,int _nx,int _ny){
		// Overlap requires the centres to be strictly closer than the sum of half sizes on both
		// axes: with own nx 30 and other nx 10, x must differ by less than 20.
		return ( _x > this.x-(_nx>>1)-(this.nx>>1) ) && ( _x < this.x+(_nx>>1)+(this.nx>>1) )
				&& ( _y > this.y-(_ny>>1)-(this.ny>>1) ) && ( _y < this.y+(_ny>>1)+(this.ny>>1) );
	}
}
