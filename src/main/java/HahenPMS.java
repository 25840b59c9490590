/*
 * Debris fragment: init builds a random triangle scaled to the given size, sets its velocity and
 * picks orientation and colour at random. Each update spins it and raises its tilt until past
 * pi/2, when it stops, and paint flips its colour every frame.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/** Spinning triangular debris fragment. */
public class HahenPMS extends D3PMS {

  protected Polygon model=new Polygon(new int[3], new int[3], 3);
  protected double speedAngle;
  protected double speedKatamuki;
  private Game main;

  HahenPMS(Applet _main) {
    super(new Polygon(new int[3], new int[3], 3), Color.white, 1, 1);
    checked = false;
    main = (Game)_main;

    col2 = Color.white;

    setTakasa(main.flyTakasa());
  }
  public void init(int cx, int cy, int speed_x, int speed_y,
                   int nx, int ny, Color _col) {
    super.init();
    x=cx; y=cy;
    Xspeed=speed_x; Yspeed=speed_y;
    // Scale is size/20, so nx=ny=20 gives vertices (0,-10), (-8,6), (8,6), each shifted up to 2
    // units.
    double extendX=nx/20.0, extendY=ny/20.0;
    col=_col;
    angle=0.0;
    speedAngle=Math.PI*Math.random();
    speedKatamuki=Math.PI/30.0;
    // triangle scaled to the given size
    {
     model.xpoints[0]=(int)(0.0);
     model.ypoints[0]=(int)(-10.0 * extendY);
     model.xpoints[1]=(int)(-8.0 * extendX);
     model.ypoints[1]=(int)(6.0 * extendY);
     model.xpoints[2]=(int)(8.0 * extendX);
     model.ypoints[2]=(int)(6.0 * extendY);
      // random distortion of each vertex
      for( int i=0; i<model.npoints; i++ ) {
        model.xpoints[i] += (int)((Math.random()*4.0-2.0)*extendX);
        model.ypoints[i] += (int)((Math.random()*4.0-2.0)*extendY);
      }
    }
    // The superclass draws this instance's reused triangle.
    super.model=model;
    // flgCol
    flgCol = false;
    if( Math.random() < 0.5 ) flgCol=true;
    if( Math.random() < 0.5 ) mode = MODE_YOKO;
    else mode = MODE_TATE;
    super.setMatrix();
  }
  public void update() {
    if( enabled ) {
      angle += speedAngle;
      katamuki += speedKatamuki;
      // Tilt grows pi/30 per update, so the fragment stops after about 16 updates.
      if( katamuki > Math.PI/2.0 ) stop();
    }
    super.update();
  }
  public void paint(Graphics g) {
    if( visible ) { // alternate the colour on every frame
      if( flgCol==true ) flgCol=false;
      else flgCol=true;
    }
    super.paint(g);
  }
  public int AtariGun() { return 0; }
}
