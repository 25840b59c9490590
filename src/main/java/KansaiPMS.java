/*
 * A small enemy that climbs from height 2 to the flying height, then unfolds, fires one shot and
 * dives along the direction its first part points before steering toward the player's x until it
 * leaves the bottom of the screen. movingMode drives a frame-counted state machine in update;
 * modeTime is only meaningful from the second state on.
 */
import java.applet.Applet;
import java.awt.Polygon;

public class KansaiPMS extends HenkeiPMS {
	private int movingMode;
	private int modeTime;
		private static final int MVMD_GO=1;
		private static final int MVMD_RIRIKU=2;
		private static final int MVMD_KOUKA=3;
		private static final int MVMD_RETURN=4;
	private static final int NX=30,NY=30;
	private static final int MAX_DEFENCE=5;
	private static final int SPEED=10;

	private static final int SUU_HENKEI=16;
	private static final double[][] HENKEI_A=
		{{Math.PI/2,Math.PI/2},{Math.PI/2,Math.PI/2},{Math.PI,Math.PI}};
	private static final double[][] HENKEI_K=
		{{0,0},{Math.PI,Math.PI},{Math.PI,Math.PI}};
	private EnemyPMS[] parts;

	private Game main;
	
	KansaiPMS(Polygon[] _subj,Polygon[] _parts,Applet _ap) {
		super(_subj,HENKEI_A,HENKEI_K,SUU_HENKEI,NX,NY,_ap,MAX_DEFENCE);
		
		parts=new EnemyPMS[_parts.length];
			parts[0]=new EnemyPMS(_parts[0],main.gcol[5],20,20,_ap);
			parts[1]=new EnemyPMS(_parts[1],main.gcol[1],15,15,_ap);
		super.setParts(parts);

		main=(Game)_ap;
	}

	public int init(int _kind) {
		super.init(-1);
		// This overload starts at the origin; the other takes the spawn point.
		initSub(0,0);
		return -1;
	}

	public void init(int x,int y) {
		super.init(-1);
		initSub(x,y);
	}

	private void initSub(int x,int y) {
		this.x=x;
		this.y=y;
		setTakasa(2);
		Xspeed=-SPEED;
		movingMode=MVMD_GO;
		setKatamukiTate(0);
		for (int i=0;i<parts.length;i++) {
			parts[i].setKatamukiTate(0);
		}
		setAngleKatamuki(0);
	}

	public void update() {
		if (enabled) {
			modeTime--;
			switch (movingMode) {
				case MVMD_GO:
					// Rises one height unit per frame until it equals main.flyTakasa(), then
					// starts the pose change.
					if (getTakasa()==main.flyTakasa()) {
						henkeiInit(0,1);
						movingMode=MVMD_RIRIKU;
						modeTime=14;
					} else {
						int takasa=getTakasa();
						takasa++;
						setTakasa(takasa);
					}
				break;
				case MVMD_RIRIKU:
					// The test is strict, so this state lasts 15 frames; Xspeed climbs by 2 per
					// frame from -10 and reaches 10 after ten frames.
					if (modeTime<0) {
						henkeiInit(1,2);
						movingMode=MVMD_KOUKA;
						modeTime=SUU_HENKEI;

						// Fires a single shot when the second pose change begins.
						shoot(main,x,y,6);
						
					} else {
						if (Xspeed<SPEED) Xspeed+=2;
					}
				break;
				case MVMD_KOUKA:
					if (modeTime<0) {
						movingMode=MVMD_RETURN;
					} else {
						// Velocity is recomputed every frame from the first part's current angle
						// plus tilt, so the dive follows the part as it turns; the state lasts 17
						// frames.
						angleToSpeed(parts[0].angle+parts[0].katamuki,SPEED);
					}
				break;
				case MVMD_RETURN:
					// follow the player's x position until leaving the screen
					if (y>main.height+(NY>>1)) {
						stop();
					}
					else if (x>main.gunPms.x &&Xspeed>-SPEED) Xspeed--;
					else if (x<main.gunPms.x && Xspeed<SPEED) Xspeed++;
			}
		}

		super.update();
	}

	public int AtariGun() {
		return AtariGun(main,80,3);
	}
}
