/*
 * A large enemy that descends, unfolds its five parts in two pose changes, hovers firing needle
 * volleys, folds back up and then accelerates off the bottom of the screen. movingMode and
 * modeTime form a frame-counted state machine in update, and each pose change is started with
 * henkeiInit and given SUU_HENKEI frames. Hits are tested against the parts rather than the body.
 */
import java.applet.Applet;
import java.awt.Polygon;

public class KanabunPMS extends HenkeiPMS {
	private int movingMode;
	private int modeTime;
		private static final int MVMD_GO=1;
		private static final int MVMD_HENKEI1=2;
			private static final int MVMD_HENKEI2=3;
				private static final int MVMD_HENKEI3=4;
		private static final int MVMD_STOP=0;
		private static final int MVMD_RETURN=-1;
	private static final int NX=70,NY=50;
	private static final int SPEED=6;
	private static final int MAX_DEFENCE=24;
	private int cntShoot;

	private static final int SUU_HENKEI=8;
	private static final double[][] HENKEI_A=
		{{0,0,0,0,0},
		 {-Math.PI/2,Math.PI/2,-Math.PI/2,Math.PI/2,0},
		 {-Math.PI/2*3,Math.PI/2*3,-Math.PI/2,Math.PI/2,0}};
	private static final double[][] HENKEI_K=
		{{0,0,0,0,0},
		 {0,0,0,0,0},
		 {0,0,0,0,0}};
	private EnemyPMS[] parts;

	private Game main;
	
	KanabunPMS(Polygon[] _subj,Polygon[] _parts,Applet _ap) {
		super(_subj,HENKEI_A,HENKEI_K,SUU_HENKEI,NX,NY,_ap,MAX_DEFENCE);

		parts=new EnemyPMS[_parts.length];
			// The polygons are mapped out of order: parts 0 to 4 take source polygons 2, 4, 1, 3
			// and 0.
			parts[0]=new EnemyPMS(_parts[2],main.gcol[0],50,30,_ap);
			parts[1]=new EnemyPMS(_parts[4],main.gcol[0],50,30,_ap);
			parts[2]=new EnemyPMS(_parts[1],main.gcol[1],50,30,_ap);
			parts[3]=new EnemyPMS(_parts[3],main.gcol[1],50,30,_ap);
			parts[4]=new EnemyPMS(_parts[0],main.gcol[0],50,50,_ap);
		super.setParts(parts);

		main=(Game)_ap;
	}

	public int init(int _kind) {
		super.init(-1);
		super.StartIchi(ICHI_UP,50,main.width,main.height);
		angle=0;
		Xspeed=0;
		Yspeed=SPEED;
		movingMode=MVMD_GO;
		// Descends at SPEED for 16 frames before the first pose change.
		modeTime=16;
		cntShoot=0;
		
		return -1;
	}

	public void update() {
		if (enabled) {
			modeTime--;
			switch (movingMode) {
				case MVMD_GO:
					if (modeTime<=0) {
						henkeiInit(0,1);
						movingMode=MVMD_HENKEI1;
						modeTime=SUU_HENKEI;

						Xspeed=0;
						Yspeed=0;
					}
				break;
				case MVMD_HENKEI1:
					if (modeTime<=0) {
						henkeiInit(1,2);
						movingMode=MVMD_HENKEI2;
						modeTime=SUU_HENKEI;
					}
				break;
				case MVMD_HENKEI2:
					if (modeTime<=0) {
						movingMode=MVMD_STOP;
						modeTime=40;
					}
				break;
				// cntShoot starts at 0 and drops to -1 on the first stop frame, so a volley fires
				// at once and then every 11 frames; within the 40 frames that gives volleys at
				// frames 1, 12, 23 and 34, four needles each.
				case MVMD_STOP:
					if (modeTime<=0) {
						henkeiInit(2,1);
						movingMode=MVMD_HENKEI3;
						modeTime=SUU_HENKEI;
						// Starts moving down again while the parts fold back.
						Yspeed=SPEED;
					} else {
						cntShoot--;
					}

					// fire needles from both sides while stopped
					if (cntShoot<0) {
						int ofsX=70;
						// Two passes give needles 70 and 140 pixels to either side of the centre.
						for (int cntL=0;cntL<2;cntL++) {
							shootNeedle(main,x+ofsX,y,Math.PI,15,30);
							shootNeedle(main,x-ofsX,y,Math.PI,15,30);
							ofsX+=70;
						}
						
						cntShoot=10;
					}
				break;
				case MVMD_HENKEI3:
					if (modeTime<=0) {
						henkeiInit(1,0);
						movingMode=MVMD_RETURN;
					}
				break;
				case MVMD_RETURN:
					// Speed grows by one per frame up to 12, and the sprite is stopped once it is
					// 50 pixels below the bottom edge.
					if (y-50>main.height) {
						stop();
					}
					else if (Yspeed<12) Yspeed++;
			}
		}

		super.update();
	}

	public boolean AtariHantei(MoveSprite _spr) {
		return AtariHanteiParts(_spr);
	}

	public int AtariGun() {
		return AtariGun(main,400,6);
	}
}
