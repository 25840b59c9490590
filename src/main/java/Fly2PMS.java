/*
 * Flying enemy built from two coloured parts. It enters from the top at a random 20–79% of the
 * width, flies straight down at 8 and fires one aimed bullet on its 12th update. When its x comes
 * within nx of the player's x it switches to turning mode. It stops on leaving the bottom while
 * flying straight, or any screen edge while turning.
 */
import java.applet.Applet;
import java.awt.Polygon;

public class Fly2PMS extends PartsPMS {

	private int movingMode;
	private int modeTime;//動き方modeと、その時間

	private static final int	MVMD_GO = 1;	//直進
	private static final int	MVMD_STOP = 0;	//旋回して離脱

	private static final int	NX = 30;
	private static final int	NY = 30;

	private static final double SPEED_ANGLE = Math.PI / ( 16 * 2);
	private static final double SPEED_KATAMUKI = -0.2617993877991494;
	private static final double MAX_ANGLE = 2.199114857512855;

	private static final int SPEED = 8;
	private int speed;
	private double speedAngle;
	private double speedKatamuki;

	//	---------------------------------------------

	private static final int MAX_DEFENCE = 0;

	private EnemyPMS[] parts;

	private Game main;

	Fly2PMS(Polygon poly,Polygon[] polyParts,Applet _main){
		// Durability 0, so the first player hit destroys it.
		super(poly,2,NX,NY,_main,MAX_DEFENCE);

		// polyParts needs at least two polygons, and the parts array takes its length.
		parts = new EnemyPMS[polyParts.length];
		parts[0] = new EnemyPMS(polyParts[0],Game.gcol[4],20,20,_main);
		parts[1] = new EnemyPMS(polyParts[1],Game.gcol[5],15,15,_main);
		super.setParts(parts);

		main = (Game)_main;
	}

	public int init(int noGroup){
		// Always spawns without a group, whatever noGroup is passed.
		super.init(-1);

		int offs = (int)(Math.random() * 60) + 20;
		StartIchi(ICHI_UP,offs ,Game.width ,Game.height);

		this.angle = 0;
		this.Xspeed = 0;
		Yspeed = SPEED;
		movingMode = MVMD_GO;
		modeTime = 12;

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
			// modeTime keeps falling below zero afterwards, so this fires only once per spawn.
			if(modeTime == 0){//modeTimeが0になったら弾を撃つ
				shoot(main,this.x,this.y);
			}

			switch(movingMode){
			case MVMD_GO:
				if(this.y - NY / 2 > Game.height){
					stop();
					break;
				}
				//自機の真上に来たら旋回を始める
				if(this.x - nx < main.gunPms.x && this.x + nx > main.gunPms.x){
					movingMode = MVMD_STOP;
					// A craft in the left half turns with negative angle steps, one in the right
					// half with positive ones.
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
				if(this.x + NX / 2 < 0 || this.y + NY / 2 < 0
						|| this.x - NX / 2 > Game.width || this.y - NY / 2 > Game.height){
					stop();
				}else{
					// Speed rises by 1 per update up to 16, and the angle steps by SPEED_ANGLE
					// until it reaches ±MAX_ANGLE. After that the craft holds that heading while
					// its tilt keeps changing.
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
