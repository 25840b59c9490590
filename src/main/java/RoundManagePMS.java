/*
 * Zero-sized group of three RoundPMS parts taken from the game's pool, which grows in from zero
 * zoom and then spins. decKankaku calls are forwarded up to the HanaichiPMS given to setOya, so
 * setOya must come before any decKankaku call.
 */
import java.applet.Applet;
import java.awt.Polygon;

public class RoundManagePMS extends ManagePMS{
	private static final int NX=0;
	private static final int NY=0;
	private static final double SPEED_ANGLE=Math.PI*2.0/128.0;
	private static final double SPEED_KATAMUKI=Math.PI*2.0/192.0;
	private double speedAngle;
	private double speedKatamuki;
	
	private int movingMode;
	private static final int MODE_STOP=0;
	private static final int MODE_START=1;
	private int ctrMode;
	
	private static final double SPEED_ZOOM=0.03;

	private EnemyPMS[] parts=new EnemyPMS[3];
	private HanaichiPMS oya;
	
	private Game main;
	
	RoundManagePMS(Polygon poly,Applet applet){
		super(poly,3,NX,NY,applet,0);
		main=(Game)applet;
		checked=false;
	}
	
	public void setOya(HanaichiPMS oya){
		this.oya=oya;
	}
	
	public int init(int _spw){
		for(int i=0;i<parts.length;i++){
			// A slot stays null when the pool has no free item; the parts are registered before
			// super.init runs.
			parts[i]=(RoundPMS)main.msm.getStartItem(Game.KIND_MS_ROUND);
			if(parts[i]!=null){
				parts[i].enabled=true;
				((RoundPMS)parts[i]).setOya(this);
			}
		}
		super.setParts(parts);
		super.init(-1);
		speedAngle=SPEED_ANGLE;
		speedKatamuki=SPEED_KATAMUKI;
		angle=0;
		zoomX=0;
		zoomY=0;
		flgKatamuki=false;
		movingMode=MODE_START;
		ctrMode=33;
		return(-1);
	}

	public void update(){
		if(enabled){
			ctrMode--;
			switch(movingMode){
				case MODE_START:
					// ctrMode counts 32 down to 0 while the group grows, 33 frames of 0.03 each,
					// so zoom reaches about 0.99 before tilting starts.
					if(ctrMode<0){
						flgKatamuki=true;
						setKatamukiTate(0);
						movingMode=MODE_STOP;
					}else{
						zoomX+=SPEED_ZOOM;
						zoomY+=SPEED_ZOOM;
					}
					break;
				case MODE_STOP:
					katamuki+=speedKatamuki;
					break;
				default:
					break;
			}
			angle+=speedAngle;
		}
		super.update();
	}

	public void decKankaku(){
		oya.decKankaku();
	}
}
