/*
 * The player's ship: keyboardEvent stores key states in keybuf, and each update reads them to move
 * and tilt the ship, fire, drop a bomb and drain or refill the laser gauge. It then moves the
 * armer overlay along with the hull and updates the shot, homing and laser sprites, feeding the
 * laser's bounds to the collision check. A hit from anything but an item starts the cntFukkatsu
 * countdown: above LIMIT_CNT_FUKKATSU the ship explodes, at the limit it respawns with less
 * equipment or stops when no ships are left, and below it the ship flickers and cannot be hit.
 * init or initContinue places the ship and fills its gauges before update runs.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

/** The player's ship with its shots, homing missiles, laser and bombs. */
public class GunPMS extends D3PMS {
  /**
   * Ship size; half of it (12) is the margin kept from each screen edge by the move methods.
   */
  protected final static int NX=24, NY=24;
  protected final static int MAX_SPEED=17, MIN_SPEED=13, ADD_SPEED=2;
  /**
   * Pixels moved per update for each held direction key; initBody resets it to MIN_SPEED, and
   * speedUp goes 13, 15, 17.
   */
  protected int speed;

  protected final static int MAX_SUU_SHOT=8;
  /**
   * Fixed pool: shot() starts the first disabled manager, so at most MAX_SUU_SHOT normal shots fly
   * at once.
   */
  protected ShotManager shotMan[]=new ShotManager[MAX_SUU_SHOT];
  /**
   * Ranges 1 to 4 and sets the laser width to LASER_MAXW*shotLevel, e.g. level 3 gives 36.
   */
  protected int shotLevel;
  protected boolean flgShot;
  protected final static int MAX_SUU_HOMING=4;
  protected HomingMS homingMs[]=new HomingMS[MAX_SUU_HOMING];
  /**
   * suuHoming is how many homing slots shotHoming keeps launching; cntHoming counts down and wraps
   * to MAX_CNTHOMING.
   */
  protected int suuHoming, cntHoming;
  protected final static int MAX_CNTHOMING=24;
  private   static final int LASER_OFFSET=25, LASER_MAXW=NX>>1;
  private   LaserPMS laser;
  /**
   * Its bounds are copied from the laser on each update that the laser is enabled and are then
   * passed to the collision check.
   */
  private   MoveSprite atariLaser;      // hit area of the laser
  private   int suuBomb;
  private   static final int MAX_SUU_BOMB=4;
  private   BomManager bm;
  public final static int MAX_CNTKEYUP=200;
  /**
   * cntKeyUp is the laser gauge, 0 to MAX_CNTKEYUP, shown halved through main.setKeyup; the other
   * two are its per-update drain and refill, set from the difficulty.
   */
  private   int DEC_KEYUP, ADD_KEYUP, cntKeyUp;
  /**
   * While true, fire keys do not call shot(), no homing is launched, the laser is ended and the
   * ship spins by speedAngle each update.
   */
  private   boolean nowHolding;
  private   double speedAngle;
  private   final static double SPEED_ANGLE=Math.PI/4;
  protected final static int MAX_CNT_FUKKATSU=80,
                             LIMIT_CNT_FUKKATSU=50;
  protected int cntFukkatsu;
  private   final static int MAX_CNTITEM=2;
  /**
   * Number of items dropped when the ship is hit; reset to 0 with each new body.
   */
  private   int cntItem;  // at most MAX_CNTITEM
  /**
   * Tilt step of pi/30; since moveRight adds while below pi/4, the tilt tops out at 8*pi/30 after
   * eight updates.
   */
  protected final static double SPEED_KATAMUKI=0.1047197551196597746;
  private   static final int SUU_KEY_BUF=20;
  /**
   * Indices 0-3 cursor keys, 4-7 number keys, 8-11 letter keys, 12-15 keypad, each group ordered
   * up, right, down, left; 16-18 fire keys and 19 bomb.
   */
  private   boolean keybuf[]=new boolean[SUU_KEY_BUF];
  private   Rectangle rectLaser=new Rectangle();
  private   Game main;
  /**
   * Second model drawn over the hull from body[1]; update copies position, tilt, mode and spin
   * onto it.
   */
  private   D3PMS armer;
  public GunPMS(Polygon body[], Polygon laser, Game _main, BomManager _bm) {
    super(body[0], Game.gcol[2], NX, NY);
    armer=new D3PMS(body[1], Game.gcol[0], NX, NY);
    armer.col2 = new Color(0,  96, 0);
    {
      main=_main;
      bm=_bm;
      for( int i=0; i<shotMan.length; i++ ) {
        shotMan[i]=new ShotManager(_main);
      }
      // homing
      for( int i=0; i<MAX_SUU_HOMING; i++ ) {
        homingMs[i]=new HomingMS(Color.yellow, _main);
      }
      this.laser = new LaserPMS(laser, Color.orange, _main);
      this.laser.col2 = Color.pink;
      atariLaser = new MoveSprite(0, 0, 0, 0);
      atariLaser.start();
      // drain and refill rates of the laser gauge depend on the difficulty
      switch( main.nanido ) {
        case 1: DEC_KEYUP=3; ADD_KEYUP=1; break;
        case 2: DEC_KEYUP=1; ADD_KEYUP=3; break;
        default:DEC_KEYUP=2; ADD_KEYUP=2;
      }
    }
  }
  /**
   * Full start: the levels are set before powerDown so that it applies the difficulty floors,
   * giving shot level 1 and no homing, or 3 and 2 on difficulty 2.
   */
  public void init() {
    super.init();
    armer.init();
    armer.start();

    initBody();
    suuHoming=0; shotLevel=1;
    powerDown();
    initShot();
  }
  /**
   * Unlike init, keeps shots in flight and lowers each level by one; cntFukkatsu is set after
   * initBody, which zeroes it, so the ship flickers and cannot be hit for the next 50 updates.
   */
  public void initContinue() {
    super.init();
    initBody();
    powerDown();
    cntFukkatsu= LIMIT_CNT_FUKKATSU;
  }
  public void initBody() {
    speed=MIN_SPEED;
    katamuki=0.0;
    armer.katamuki = katamuki;
    mode=0;
    cntFukkatsu=0;
    cntHoming=0;
    cntItem=0;
    flgShot = true;

    initSub();
  }
  /**
   * Places the ship at the bottom centre, refills bombs to 2 and the gauge to full, and pushes
   * both to the display.
   */
  private void initSub() {
    endHold();
    x = main.width>>1;
    y = main.height-(NY>>1);
    armer.x=x; armer.y=y;

    suuBomb = 2;
    main.setBomb(suuBomb);

    cntKeyUp=MAX_CNTKEYUP;
    main.setKeyup(cntKeyUp>>1);

    super.setMatrix();
    armer.setMatrix();
    blinkOff();
    updateBlink();
  }
  public void initShot() {
    for( int i=0; i<shotMan.length; i++ ) shotMan[i].stop();
    // homing
    for( int i=0; i<MAX_SUU_HOMING; i++ ) homingMs[i].stop();
    laser.stop();
  }
  /**
   * Lowers each level by one with floors of 1 shot level and 0 homing, e.g. shot level 4 becomes
   * 3.
   */
  private void powerDown() {
    suuHoming--; if( suuHoming<0 ) suuHoming=0;
    shotLevel--; if( shotLevel<1 ) shotLevel=1;
    // minimum equipment on difficulty 2
    if( main.nanido==2 ) {
      if( shotLevel<3 ) shotLevel=3;
      if( suuHoming<2 ) suuHoming=2;
    }
  }
  public void nowHold() {
    nowHolding = true;
    // The ship then spins by pi/4 per update until endHold resets the angle.
    speedAngle = SPEED_ANGLE;
  }
  public void endHold() {
    nowHolding = false;
    speedAngle = 0.0;
    angle = armer.angle = 0.0;
  }

  public void update() {
    boolean forbidden=false;
    // climb to flying height
    int fly=this.getTakasa();
    // Rises by one unit per update until reaching main.flyTakasa().
    if( fly<main.flyTakasa() ) setTakasa(++fly);

    if( enabled==true ) {
      // After a hit the count falls from 80: at 79 to 51 the ship explodes with no control or
      // collision, with debris and sound when count%5 is 4 (79, 74 ... 54, six bursts).
      if( cntFukkatsu>0 ) {
        cntFukkatsu--;
        // exploding after being hit
        if( cntFukkatsu > LIMIT_CNT_FUKKATSU ) {
          if( (cntFukkatsu%5)==(5-1) ) {
            main.msm.makeHahen(x, y, nx, ny, col, 5);
            main.soundPlay(1);
          }
          forbidden = true;
        }
        // respawn, or stop when no ships are left
        if( cntFukkatsu==LIMIT_CNT_FUKKATSU ) {
          // decLeft already ran at the hit, so this tests whether a ship remains.
          if( main.getLeft()>=0 ) {
            initBody();
            powerDown();
            // initBody zeroes the count, so it is set back to the limit; the next update drops it
            // to 49, so this branch runs once per death.
            cntFukkatsu = LIMIT_CNT_FUKKATSU;
          }
          else { stop(); forbidden=true; }
        }
      }
      if( forbidden==false ) {
        // The result is unused; the collision check itself reports hits to Atari.
        if( main.msm.atariCheck(this) );
      }
      if( forbidden==false ) {
        // Each direction accepts any of its four key groups; keys for both directions are both
        // applied.
        if( keybuf[0] || keybuf[4] || keybuf[8] || keybuf[12] ) moveUp();
        if( keybuf[1] || keybuf[5] || keybuf[9] || keybuf[13] ) moveRight();
        if( keybuf[2] || keybuf[6] || keybuf[10]|| keybuf[14] ) moveDown();
        if( keybuf[3] || keybuf[7] || keybuf[11]|| keybuf[15] ) moveLeft();
        // While a sideways key is held, tilt is left to moveRight and moveLeft.
        if( keybuf[1] || keybuf[5] || keybuf[9] || keybuf[13] ||
            keybuf[3] || keybuf[7] || keybuf[11]|| keybuf[15] ) {
        }
        else {
          // no sideways key: level the ship again
          if( katamuki>0.0 ) {
            katamuki -= SPEED_KATAMUKI;
            if( katamuki < 0.0 ) katamuki=0.0;
          }
          else if( katamuki<0.0 ) {
            katamuki += SPEED_KATAMUKI;
            if( katamuki > 0.0 ) katamuki=0.0;
          }
        }
      }
      // A bomb needs MODE_GAME, a ship that is not exploding, no bomb already active and at least one
      // bomb left.
      if( keybuf[19] && main.mode==Game.MODE_GAME &&
          forbidden==false && bm.isEnabled()==false && suuBomb>0) {
        // The bomb starts two ship heights above the ship.
        bm.init(x, y-NY*2);
        suuBomb--;
        main.setBomb(suuBomb);
      }
      // fire keys: laser gauge drains while held and refills when released
      if( forbidden==false ) {
        // While no fire key is held in MODE_GAME, the gauge refills up to MAX_CNTKEYUP, and a running
        // laser is ended.
        if( !( (keybuf[16]||keybuf[17]) && main.mode==Game.MODE_GAME) ) {
          if( cntKeyUp<MAX_CNTKEYUP ) {
            cntKeyUp+=ADD_KEYUP;
            if( cntKeyUp>MAX_CNTKEYUP ) cntKeyUp=MAX_CNTKEYUP;
            main.setKeyup(cntKeyUp>>1);
            if( laser.isEnabled() ) {
              laser.initEnd();
            }
          }
        }
        else {
          // While fire is held, shot() runs each update: with gauge left it starts the laser, at
          // zero it fires normal shots.
          if( nowHolding==false ) { shot(); }
          if( cntKeyUp>0 ) {
            cntKeyUp-=DEC_KEYUP;
            if( cntKeyUp<0 ) cntKeyUp=0;
            main.setKeyup(cntKeyUp>>1);
            // An empty gauge ends the laser; fire then gives normal shots until the key is
            // released and the gauge refills.
            if( cntKeyUp==0 ) {
              if( laser.isEnabled() )
                laser.initEnd();
            }
          }
        }
      }
    }

    if( enabled ) {
      angle+=speedAngle;
      updateBlink();
      super.update();
      // armer
      armer.katamuki=katamuki;
      armer.mode = this.mode;
      armer.x=x; armer.y=y;
      armer.angle+=speedAngle;
      armer.update();
    }
    
    // While exploding or holding, homing is not launched and the laser is ended.
    if( forbidden==false && nowHolding==false ) {
      if( enabled ) shotHoming();
    }
    else {
      if( laser.isEnabled() ) {
        laser.initEnd();
      }
    }
    // Shots, homing and laser update even after the ship stops, so those in flight finish.
    for( int i=0; i<MAX_SUU_SHOT; i++ ) {
      shotMan[i].update();
    }
    for( int i=0; i<MAX_SUU_HOMING; i++ ) {
      homingMs[i].myUpdate();
      homingMs[i].update();
    }
    if( laser.isEnabled()) {
      laser.setAngleAndPos(x, y, 0.0);
      laser.update();
      laser.getPos(atariLaser);
      main.msm.atariCheck(atariLaser);
    }
  }
  /**
   * Drawing uses the overloads taking baseY and map; this one draws nothing.
   */
  public void paint(Graphics g) { }
  public void paintReady(Graphics g, int baseY, Map map) {
    laser.paintReady(g, baseY, main.kage, map);
    // The rectangle spans the laser polygon from vertex 0 to vertex 2 and is handed to the map.
    rectLaser.reshape( laser.poly.xpoints[0], laser.poly.ypoints[0],
                      (laser.poly.xpoints[2] - laser.poly.xpoints[0]),
                      (laser.poly.ypoints[2] - laser.poly.ypoints[0]));
    map.onByougaExcept(rectLaser);

    // flicker while respawning
    if( cntFukkatsu==0 ) visible=true;
    else if( cntFukkatsu<=LIMIT_CNT_FUKKATSU ) {
      if( visible==true ) visible=false;
      else visible=true;
    }
    if( visible ) {
      super.paintReady(g, baseY, main.kage, map);
      armer.paintReady(g, baseY, false, map);
    }
  }
  public void paint(Graphics g, int baseY, Map map) {
    for( int i=0; i<MAX_SUU_SHOT; i++ ) {
      shotMan[i].paint(g, baseY, map);
    }
    for( int i=0; i<MAX_SUU_HOMING; i++ ) {
      homingMs[i].paint(g, baseY, map);
    }
    if( visible ) {
      super.paint(g, baseY, map);
      armer.paint(g, baseY, map);
    }
  }
  public void paintKage(Graphics g, int baseY, Map map) {
    if( visible && main.kage )
      super.paintKage(g, baseY, map);
  }
  public void paintLaser(Graphics g, int baseY, Map map) {
    laser.paint(g, baseY, map);
}

  /**
   * Moves clamp the centre half a ship size inside the screen.
   */
  protected void moveUp() { y-=speed; if(y<(NY>>1)) y=(NY>>1); }
  protected void moveRight() { x+=speed;
    if(x>(main.width-(NX>>1))) x=main.width-(NX>>1);
    mode=2;
    // Moving sideways sets mode 2 and tilts by one step while below pi/4.
    if( katamuki<Math.PI/4.0 ) katamuki+=SPEED_KATAMUKI;
  }
  protected void moveDown() { y+=speed;
    if(y>(main.height-(NY>>1))) { y=main.height-(NY>>1); }
  }
  protected void moveLeft() { x-=speed; if(x<(NX>>1)) x=(NX>>1);
    mode=2;
    if( katamuki> -Math.PI/4.0 ) katamuki-=SPEED_KATAMUKI;
  }

  /**
   * Returns 1000 at the maximum level instead of raising it, else 0; a running laser is widened
   * immediately.
   */
  public int powerUp() {
    if( shotLevel>=4 ) { return 1000; }
    shotLevel ++;
    if( cntItem<MAX_CNTITEM ) cntItem++;
    if( laser.isEnabled() )
      laser.setHaba(shotLevel*LASER_MAXW);
    return 0;
  }
  public int homingUp() {
    if( suuHoming>=MAX_SUU_HOMING ) { return 1000; }
    suuHoming ++;
    if( cntItem<MAX_CNTITEM ) cntItem++;
    return 0;
  }
  public int bombUp() {
    if( suuBomb>=MAX_SUU_BOMB ) { return 1000; }
    suuBomb ++;
    main.setBomb(suuBomb);
    if( cntItem<MAX_CNTITEM ) cntItem++;
    return 0;
  }
  public int speedUp() {
    // Speed starts at MIN_SPEED and each item adds ADD_SPEED up to MAX_SPEED.
    if( speed>=MAX_SPEED ) { return 1000; }
    speed += ADD_SPEED;
    if( cntItem<MAX_CNTITEM ) cntItem++;
    return 0;
  }

  /**
   * With gauge left, starts the laser only if it is not already on; otherwise fires normal shots.
   */
  protected void shot() {
    if( cntKeyUp>0 ) {
      if( laser.isEnabled()==false ) {
        laser.init(x, y, LASER_OFFSET,
                   LASER_MAXW*shotLevel, main.height, 0.0, -1);
        laser.start(); 
        main.soundPlay(0);
      }
    }
    else {
      // normal shots fire on every other call
      if( !flgShot ) flgShot=true;
      else {
        flgShot=false;
        for( int i=0; i<MAX_SUU_SHOT; i++ ) {
          if( !shotMan[i].isEnabled() ) {
            shotMan[i].init(x, y-ny, shotLevel);
            shotMan[i].start();
            main.soundPlay(0);
            break;
          }
        }
      }
    }
  }
  protected void shotHoming() {
    {
      cntHoming--;
      if( cntHoming < 0 ) cntHoming=MAX_CNTHOMING;
      // Each slot below suuHoming is restarted whenever it is disabled and its init accepts.
      for( int i=0; i<suuHoming; i++ ) {
        if( homingMs[i].enabled==false ) {
          if( homingMs[i].init(x, y, i)==true )
            homingMs[i].start();
        }
      }
    }
  }
  private int ctrBlink;
  private boolean blink;
  private final static int SUU_BLINK=3;
  public void blinkOn() { blink=true; }
  public void blinkOff() { blink=false; }
  /** Lights the armer on every SUU_BLINK-th call after blinkOn(). */
  public void updateBlink() {
    if( blink==true ) {
      // ctrBlink cycles 1, 2, 0; blink is cleared after each call, so blinkOn must precede every
      // call that should count.
      ctrBlink=(++ctrBlink)%SUU_BLINK;
      if( ctrBlink==0 ) armer.flgCol = true;
      else armer.flgCol = false;
      blinkOff();
    }
    else armer.flgCol=false;
  }

  public boolean getFukkatsu() {
    // True while exploding or respawning.
    return (cntFukkatsu>0) ? true : false;
  }
  public void Atari(MoveSprite other) {
    // In debug mode the ship ignores all hits.
    if( main.debug ) return;
    if( other instanceof ItemPMS == false ) {
      // Items never hurt the ship, and a hit counts only when the ship is not already exploding or
      // respawning and in MODE_GAME.
      if( cntFukkatsu<=0 && main.mode==Game.MODE_GAME ) {
        main.msm.makeHahen(x, y, nx<<1, ny<<1, col, 5);
        main.soundPlay(1);

        // drop the collected items
        for(int i=0; i<cntItem; i++) {
          ItemPMS im = (ItemPMS)main.msm.getStartItem(Game.KIND_MS_ITEM);
          if( im!=null ) {
            im.init(x, y, i);
            im.start();
          }
        }
        visible=false;
        // Starts the 80-update countdown used by update and costs one ship.
        cntFukkatsu=MAX_CNT_FUKKATSU;
        main.decLeft();

        if( laser.isEnabled() ) {
          laser.initEnd();
        }
      }
    }
  }
  public int AtariGun() { return 0; }

  /**
   * flg is stored as the key's state; B and X share the bomb slot.
   */
  protected void keyboardEvent(int KeyNo, boolean flg) {
    switch( KeyNo ) {
        // cursor keys
    case KeyEvent.VK_UP:   case KeyEvent.VK_KP_UP:    keybuf[0] = flg; break;
    case KeyEvent.VK_RIGHT:case KeyEvent.VK_KP_RIGHT: keybuf[1] = flg; break;
    case KeyEvent.VK_DOWN: case KeyEvent.VK_KP_DOWN:  keybuf[2] = flg; break;
    case KeyEvent.VK_LEFT: case KeyEvent.VK_KP_LEFT:  keybuf[3] = flg; break;
        // number keys
    case KeyEvent.VK_8:               keybuf[4] = flg; break;
    case KeyEvent.VK_6:               keybuf[5] = flg; break;
    case KeyEvent.VK_2:               keybuf[6] = flg; break;
    case KeyEvent.VK_4:               keybuf[7] = flg; break;
        // I, L, M, J
    case KeyEvent.VK_I:               keybuf[8] = flg; break;
    case KeyEvent.VK_L:               keybuf[9] = flg; break;
    case KeyEvent.VK_M:               keybuf[10]= flg; break;
    case KeyEvent.VK_J:               keybuf[11]= flg; break;
        // numeric keypad
    case KeyEvent.VK_NUMPAD8:         keybuf[12]= flg; break;
    case KeyEvent.VK_NUMPAD6:         keybuf[13]= flg; break;
    case KeyEvent.VK_NUMPAD2:         keybuf[14]= flg; break;
    case KeyEvent.VK_NUMPAD4:         keybuf[15]= flg; break;
        // fire
    case KeyEvent.VK_Z:     keybuf[16]= flg; break;
    case KeyEvent.VK_SPACE: keybuf[17]= flg; break;
    case KeyEvent.VK_C:     keybuf[18]= flg; break;
    // bomb
    case KeyEvent.VK_B:
    case KeyEvent.VK_X:     keybuf[19]= flg; break;
      default:
        break;
    }
  }
  /**
   * Debug line: index for each held key, dot otherwise, e.g. only Z gives sixteen dots, 16, then
   * three dots.
   */
  protected void paintKeybuf(Graphics g) {
    g.setColor(Color.cyan);
    g.setFont(main.smallFont);
    String s = new String("key:");
    for(int i=0; i<keybuf.length; i++) {
      if( keybuf[i] ) s += i;
      else s += ".";
    }
    g.drawString(s, 0, main.height-main.smallFm.getHeight());
  }
  /**
   * Clears every key state so none stays held.
   */
  public void clearKeybuf() {
    for(int i=0; i<keybuf.length; i++) {
      keybuf[i] = false;
    }
  }
}
