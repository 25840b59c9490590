/*
 * Flying enemy built from two coloured parts. It enters from the top at a random 20–79% of the
 * width and flies straight down at 8 without shooting. On its 14th update it starts turning away,
 * speeding up and tilting. It stops once it is fully off any screen edge.
 */
import java.applet.Applet;
import java.awt.Polygon;

public class FlyPMS extends PartsPMS {

	private int movingMode;
	private int modeTime;//動き方modeと、その時間

	private static final int	MVMD_GO = 1;	//直進
	private static final int	MVMD_STOP = 0;	//旋回して離脱

	private static final int	NX = 30;
	private static final int	NY = 30;

	private static final double SPEED_ANGLE = Math.PI / ( 32 * 2);
	private static final double SPEED_KATAMUKI = Math.PI / 16;
	private static final double MAX_ANGLE = Math.PI*0.7;

	private static final int SPEED = 8;
	private int speed;
	private double speedAngle;
	private double speedKatamuki;

	//	---------------------------------------------

	private static final int MAX_DEFENCE = 0;

	private EnemyPMS[] parts;

	private Game main;

	FlyPMS(Polygon poly,Polygon[] polyParts,Applet _main){
		super(poly,2,NX,NY,_main,MAX_DEFENCE);

		parts = new EnemyPMS[polyParts.length];
		parts[0] = new EnemyPMS(polyParts[0],Game.gcol[5],20,20,_main);
		parts[1] = new EnemyPMS(polyParts[1],Game.gcol[6],15,15,_main);
		super.setParts(parts);

		main = (Game)_main;
	}

	public int init(int noGroup){
		// Spawns without a group regardless of the argument, and durability 0 makes the first hit
		// destroy it.
		super.init(-1);

		int offs = (int)(Math.random() * 60) + 20;
		StartIchi(ICHI_UP,offs ,Game.width ,Game.height);

		this.angle = 0;
		this.Xspeed = 0;
		Yspeed = SPEED;
		movingMode = MVMD_GO;
		modeTime = 14;

		setKatamukiYoko(0);

		for(int i=0; i<parts.length; i++){
			parts[i].angle = this.angle;
			parts[i].setKatamukiYoko(0);
		}

		return -1;
	}
	public void update(){
		if(enabled){
			modeTime--;
			switch(movingMode){
			case MVMD_GO:
				// The turn starts after 14 updates wherever the player is; a craft in the left
				// half turns with negative angle steps.
				if(modeTime <= 0){
					movingMode = MVMD_STOP;
					if(this.x < Game.width >> 1){
						speedAngle = - SPEED_ANGLE;
					}else{
						speedAngle = SPEED_ANGLE;
					}
					speed = SPEED;
					speedKatamuki = SPEED_KATAMUKI;
				}
				break;
			case MVMD_STOP:
				// Only turning mode checks the screen bounds, with a margin of half the craft's
				// size.
				if(this.x + NX / 2 < 0 || this.y + NY / 2 < 0
						|| this.x - NX / 2 > Game.width || this.y - NY / 2 > Game.height){
					stop();
				}else{
					// Speed climbs by 1 per update to 16, and the angle steps by π/64 until it
					// reaches ±0.7π. The tilt grows by π/16 each update with no limit.
					if(speed < SPEED * 2){
						speed++;
					}
					if(speedAngle > 0 && this.angle < MAX_ANGLE
							|| (speedAngle < 0 && this.angle > (-MAX_ANGLE))){
						this.angle += speedAngle;
						setPartsAngle(this.angle);
					}
					angleToSpeed(this.angle,speed);

					this.katamuki += speedKatamuki;
					setPartsKatamuki(this.katamuki);
				}
				break;
			}
		}
		super.update();
	}
	public int AtariGun(){
		return AtariGun(main,50,3);
	}
}
