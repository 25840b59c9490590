/*
 * An enemy with two attached parts that drops from the top at a fixed vertical speed of 16 while
 * steering sideways toward the gun and tilting into the turn. init places it and resets speeds and
 * tilt on it and its parts; update steers until it has passed below the screen; AtariGun checks it
 * against the gun.
 */
import java.applet.Applet;
import java.awt.Polygon;

/**
 * 突進を行う敵クラス。
 */
public class TosshinPMS extends PartsPMS {
	
	/**	行動パターン。	**/
	private int movingMode;
	/**	パターンの残り時間。	**/
	private int modeTime;
	private static final int MVMD_GO = 1;
	private static final int MVMD_STOP = 0;
	private static final int NX = 30;
	private static final int NY = 30;

	private static final double SPEED_KATAMUKI = Math.PI / 16;

	private static final int YSPEED = 16;
	private static final int XSPEED = 4;
	
	private static final int MAX_DEFENCE = 0;
	
	private int speed;
	private double speedKatamuki;
	
	private EnemyPMS[] parts;

	private Game main;

    TosshinPMS(Polygon poly, Polygon[] partsPoly, Applet parent) {
    	super(poly, 2, NX, NY, parent, MAX_DEFENCE);
    	
    	parts = new EnemyPMS[2];
    	// Only two parts are built, so partsPoly needs at least two entries; extra ones are unused.
    	parts[0] = new EnemyPMS(partsPoly[0], Game.gcol[9], 20, 20, parent);
    	parts[1] = new EnemyPMS(partsPoly[1], Game.gcol[7], 15, 15, parent);

    	setParts(parts);
    	
    	main = (Game)parent;
    }
    
	public int init(int stage) {

    	super.init(-1);
       
        int offs = (int)(Math.random() * 60) + 20;	//20～79の位置offs。
        
		StartIchi(ICHI_UP, offs, Game.width, Game.height);

		angle = 0;
		
		Xspeed = 0;
		Yspeed = YSPEED;
		
		movingMode = MVMD_GO;
		speedKatamuki = 0;
		setKatamukiYoko(0);
		
		for(int i = 0; i < parts.length; i++) {
			parts[i].angle = angle;
			parts[i].setKatamukiYoko(0);
		}

		
		return -1;
	}
	
	/**
	 * 敵を基本行動させるメソッド。
	 */
	public void update() {
        
		if (enabled) {
			modeTime--;

			switch(movingMode)
			{
			case MVMD_GO:
				// Stopping waits until y is more than 15 past the bottom edge.
				if ((y - 15) > Game.height) {
					stop();
				} else {
					// Horizontal speed changes by 1 per update toward the gun and is capped at 4
					// either way, e.g. 3 becomes 4 and then stays there; when level with the gun
					// the speed is kept and only the tilt change stops.
					if (x < main.gunPms.x) {
						Xspeed++;
						if (Xspeed > XSPEED) {
							Xspeed = XSPEED;
						}
						speedKatamuki = -SPEED_KATAMUKI;
					} else if (x > main.gunPms.x) {
						Xspeed--;
						if (Xspeed < -XSPEED) {
							Xspeed = -XSPEED;
						}
						speedKatamuki = SPEED_KATAMUKI;
					} else {
						speedKatamuki = 0;
					}

					katamuki += speedKatamuki;
					
					setPartsKatamuki(katamuki);
				}
				
				break;
			default:
				break;
			}
		}
		
		super.update();
	}

	/**
	 * 砲台とのアタリ判定。
	 */
	public int AtariGun() {

        return AtariGun(main, 100, 3);

	}
	
}
