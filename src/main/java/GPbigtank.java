/*
 * Large ground tank with four parts, drawn at 1.5×, that moves down at 2 per update and steps
 * through normal, open and close modes timed by cntMode. Normal mode lasts (height/2)/2+21
 * updates, e.g. 141 for height 480. The tank then opens and fires a laser opposite its angle. For
 * the next 101 updates parts 2 and 3 turn toward the player and the laser follows them, then the
 * laser is ended and the tank stays closed. Stopping the tank stops its laser too.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

public class GPbigtank extends GroundPMS {
	
	private static final int NX = 250;
	private static final int NY = 250;

	private static final int MAX_DEFENCE = 100;

	private static final int SPEED = 2;
	private static final double ZOOM = 1.5;
	
	private static final int MODE_NORMAL = 0;
	private static final int MODE_OPEN = 1;
	private static final int MODE_CLOSE = 2;
	private int mode;
	private int cntMode;
	
	private LaserPMS laser;
	private static final int LASER_NX = 260;
	private static final int LASER_NY = 260;
	private static final int LASER_OFFY = 100;
	
	private static final double SPEED_ANGLE = Math.PI/270.0;

	private Rectangle rectExcept = new Rectangle();

	private static final int SUU_HENKEI = 1;
	/**
	 * A single shape set whose angle and tilt tables are all zero.
	 */
	private static final double[][] HENKEI_A = {{0,0,0,0}};
	private static final double[][] HENKEI_K = {{0,0,0,0}};

	private EnemyPMS[] parts;

	GPbigtank(Polygon[] polys,Polygon[] polyParts,Applet _main,Map _map){ 
		super(polys, HENKEI_A, HENKEI_K, SUU_HENKEI, NX, NY, _main, _map, MAX_DEFENCE);
		
		parts = new EnemyPMS[polyParts.length];
		parts[0] = new EnemyPMS(polyParts[0],Color.black,20,20,_main);
		parts[1] = new EnemyPMS(polyParts[1],Game.gcol[10],10,10,_main);
		parts[2] = new EnemyPMS(polyParts[2],Game.gcol[7],10,10,_main);
		parts[3] = new EnemyPMS(polyParts[3],Game.gcol[6],10,10,_main);

		super.setParts(parts);
		for(int i=0; i<parts.length; i++){
			// The parts do not tilt with the body.
			parts[i].flgKatamuki = false;
		}
		
		parts[0].colTenmetsu = Color.black;
		parts[0].col2 = Color.black;
	}
	public int init(int _x,int _y){
		// Placed half a map cell right of the given x and one body height above y.
		int ret = super.init(_x + (map.getMasSize() >> 1),_y -  NY);

		startNormal();
		setAngleKatamuki(0);
		zoomX = ZOOM;
		zoomY = ZOOM;
		for(int i=0; i<parts.length; i++){
			parts[i].zoomX = ZOOM;
			parts[i].zoomY = ZOOM;
		}
		return ret;
	}
	public void update(){
		if(enabled){
			// Reset on every update, so any other change to Yspeed lasts at most until the next
			// update.
			Yspeed = SPEED;
			cntMode--;
			switch(mode){
			case MODE_NORMAL:
				if(cntMode < 0){
					startOpen();
					laser = shootLaser(main,x,y,LASER_OFFY,LASER_NX,LASER_NY,angle + Math.PI);
				}
				break;
			case MODE_OPEN:
				if(cntMode < 0){
					startClose();
					// laser is null if the pool had none and may already have ended, so both are
					// checked.
					if(laser != null && laser.isEnabled()){
						laser.initEnd();
					}
				}else{
					// Parts 2 and 3 turn together toward the player, at most SPEED_ANGLE per update.
					parts[2].angle = angleToTarget(parts[2].angle,SPEED_ANGLE,main.gunPms.x,main.gunPms.y,x,y);
					parts[3].angle = parts[2].angle;
					if(laser != null && laser.isEnabled()){
						updateLaser();
					}
				}
				break;
			case MODE_CLOSE:
				break;
			default:
				break;
			}
		}

		super.update();
	}
	public void paintReady(Graphics g,int takasa_jiki,boolean flgSky,Map map){
		super.paintReady(g,takasa_jiki,flgSky,map);
		if(this.isEnabled()){
			// The excluded rectangle runs from point 0 to point 4 of part 1's polygon, so that
			// polygon needs at least five points; a disabled tank uses an empty rectangle.
			rectExcept.reshape( parts[1].poly.xpoints[0],parts[1].poly.ypoints[0],parts[1].poly.xpoints[4] - parts[1].poly.xpoints[0],parts[1].poly.ypoints[4] - parts[1].poly.ypoints[0]);
		}else{
			rectExcept.reshape( 0,0,0,0);
		}
		if(this.visible){
			map.onByougaExcept(rectExcept);
		}
	}
	private void updateLaser(){
		// Uses the position advanced by this update's speed and aims opposite parts[2].
		laser.setAngleAndPos(x + Xspeed, y + Yspeed, parts[2].angle + Math.PI);
	}
	protected void startNormal(){
		cntMode = ((Game.height >> 1) / SPEED) + 20;
		mode = MODE_NORMAL;
	}
	protected void startOpen(){
		cntMode = 100;
		mode = MODE_OPEN;
	}
	protected void startClose(){
		// Close mode has no handler, so the tank keeps its last turret angle from here on.
		cntMode = 1;
		mode = MODE_CLOSE;
	}
	public int AtariGun(){
		// Scores 1000 and breaks into fragment kind 12.
		return AtariGun(main,1000,12);
	}
	public void stop(){
		super.stop();
		if(laser != null){
			laser.stop();
		}
	}
}
