import java.applet.Applet;
import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;

/** Ground target that scrolls with the map and leaves a bomb mark on the map when destroyed. */
public class GroundPMS extends HenkeiPMS {
  protected Map map;
  private boolean flgSetAto;

  GroundPMS(Polygon poly[], double henkeiA[][], double henkeiK[][],
             int suuHenkei, int nx, int ny, Applet _main, Map _map, int defence) {
    super(poly, henkeiA, henkeiK, suuHenkei, nx, ny, _main, defence);
    map = _map;
    col2 = Color.white;
  }

  /** Whether a bomb mark is left on the map when this target is destroyed. */
  public void setAto(boolean _flgSetAto) {
    flgSetAto = _flgSetAto;
  }
  public int init(int px, int py) {
    // The base init is called with -1 before the position is set, and the height is forced to 0 so
    // the target sits on the ground.
    int type=super.init(-1);
    setTakasa(0);
    x=px; y=py;
    flgSetAto=true;
    return type;
  }
  public void update() {
    if( enabled==true ) {
      // stop once the target has left the screen
      if( y<-(ny<<1) ) { stop(); return; }
      if( y>main.height+ny ) { stop(); return; }
      if( x<-nx ) { stop(); return; }
      if( x>main.width+nx ) { stop(); return; }
      // The scroll speed is added on top of the target's own speed for this one update only;
      // Yspeed is reset to 0 after super.update(), so without that reset the map speed would build
      // up on every update.
      Yspeed += map.getSpeed();
    }

    super.update();

    // the scroll speed is added again on every update
    Yspeed = 0;
  }
  /** Never collides with the player's ship. */
  public boolean AtariHantei(MoveSprite other) {
    if( other instanceof GunPMS ) {
      return false;
    }
    else return super.AtariHantei(other);
  }
  public int AtariGun(Game main, int score, int kind_hahen) {
    int points=super.AtariGun(main, score, kind_hahen);

    // A bomb mark is left only when the hit scored points and marks are enabled; init() always
    // turns marks back on.
    if( points>0 && flgSetAto ) {
      Point pt=map.getMapPos(x, y);
      // getMapPos turns screen coordinates into a map cell, and checkMapPos guards setBomb against
      // a cell outside the map.
      if( map.checkMapPos(pt)==true ) map.setBomb(pt.x, pt.y);
    }
    return points;
  }
}
