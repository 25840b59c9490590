/*
 * Boss unit taking one center part and three round parts from the sprite pool. It zooms in for 50
 * updates, then stands and fires needles at the player at an interval that shrinks as round parts
 * are hit. It is destroyed when the center part is gone or after nine round-part hits, spawning a
 * Boss2PMS and one item.
 */
import java.applet.Applet;
import java.awt.Polygon;

public class HanaichiPMS extends ManagePMS {
  private int movingMode;
  private int modeTime;
  private   static final int MVMD_GO=1, MVMD_STOP=0, MVMD_RETURN=-1;

  private   static final int NX=25, NY=25;
  private   static final int SPEED=6;
  private   static final int MAX_DEFENCE=0;
  private   static final double SPEED_ANGLE=Math.PI/96,
                                SPEED_KATAMUKI=Math.PI/128,
                                SPEED_ZOOM=0.02;
  private   static final int WEIGHT_SHOOT=5, SPEED_NEEDLE=12;
  private   double speedAngle, speedKatamuki;
  private   int cntShoot, kankakuShoot;
  /**
   * Three hits per round part, 9 in all.
   */
  private   int ctrRoundZan;

  private   EnemyPMS parts[]=new EnemyPMS[4];
  private   Game main;
  HanaichiPMS(Polygon body, Applet _main) {
    super(body, 4, NX, NY, _main, MAX_DEFENCE);
    main=(Game)_main;
    checked = false;
  }

  public void init(int cx, int cy) {
    // one center part and three round parts
    parts[0]=(CenterPMS)main.msm.getStartItem(Game.KIND_MS_CENTER);
    // A part is null when the pool has none free; null parts are skipped here.
    if(parts[0]!=null) parts[0].enabled=true;
    for( int i=1; i<parts.length; i++ ) {
      parts[i]=(RoundManagePMS)main.msm.getStartItem(Game.KIND_MS_MAWARI);
      if(parts[i]!=null) {
        parts[i].enabled=true;
        ((RoundManagePMS)parts[i]).setOya(this);
      }
    }
    super.setParts(parts);
    super.init(-1);

    this.x=cx; this.y=cy;
    this.speedAngle=SPEED_ANGLE;
    // Zoom grows 0.02 per update over the 50 update GO phase, reaching about 1.0.
    zoomX=0.0; zoomY=0.0;
    flgKatamuki=false;
    movingMode=MVMD_GO;
    modeTime=50;
    kankakuShoot=45;
    cntShoot=kankakuShoot;
    ctrRoundZan=(parts.length-1)*3;
  }
  public void update() {
    if( enabled==true ) {
      modeTime--;
      switch(movingMode) {
      case MVMD_STOP:
        // shoot at the player at regular intervals
        cntShoot--;
        // Fires every kankakuShoot+1 updates, 46 at first.
        if( cntShoot<0 ) {
          shootNoLimit(main, x, y, angleToTarget(x, y, main.gunPms.x, main.gunPms.y),
                                 SPEED_NEEDLE);
          cntShoot=kankakuShoot;
        }
        // destroyed together with the center part
        if( parts[0]!=null && parts[0].isEnabled()==false ) AtariGun();
        break;
      case MVMD_RETURN:
        {
          // Accelerates downward up to 12 and stops once fully below the screen.
          if( y-NY>main.height ) { stop(); }
          else {
            if( Yspeed<12 ) Yspeed++;
          }
        }
        break;
      case MVMD_GO:
        if( modeTime<=0 ) {
          movingMode=MVMD_STOP;
          modeTime=100;
          Xspeed=0; Yspeed=0;
          flgKatamuki=true;
          this.setKatamukiTate(0.0);
        }
        zoomX+=SPEED_ZOOM; zoomY+=SPEED_ZOOM;
      }
      angle+=speedAngle;
    }
    
    super.update();
  }

  /** Called when a round part is hit: shoots faster and is destroyed after enough hits. */
  public void decKankaku() {
    // Each round hit shortens the interval by 5; after nine hits it is 0 and the boss is
    // destroyed.
    if( kankakuShoot>0 ) kankakuShoot-=WEIGHT_SHOOT;
    ctrRoundZan--;
    if( ctrRoundZan<=0 ) AtariGun();
  }
  public int AtariGun() {
    main.msm.destroyChar();
    stop();
    // The next boss appears at this position if the pool has one free.
    Boss2PMS bos=(Boss2PMS)main.msm.getStartItem(Game.KIND_MS_LAST2);
    if( bos!=null ) { bos.init(x, y); bos.start(); }

    // drop an item
    for( int i=0; i<1; i++) {
      ItemPMS im = (ItemPMS)main.msm.getStartItem(Game.KIND_MS_ITEM);
      if( im!=null ) {
        // Item kind index is 0 or 1 at random.
        im.init(x, y, (int)(Math.random()*2));
        im.start();
      }
    }
    return 0;
  }
}
