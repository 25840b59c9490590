/*
 * Enemy homing missile: launched toward the player's gun sprite, it keeps turning toward it for
 * MAX_CNTNEW updates, then flies straight until it leaves the screen.
 */
import java.applet.Applet;
import java.awt.Color;

/**
 * ホーミングミサイルクラス HOMER用
 */
public class HomingEMS extends HomingMS {

	protected static final int NX = 8;
	protected static final int NY = 8;

	public HomingEMS(Color col, Applet parent) {
		super(col, parent);

		nx = NX;
		ny = NY;
		SPEED_MAX = 16;
	}

	public void init(int ax, int ay) {

		double ag = 0.0;
		if (main.gunPms != null) {
			ag = PolygonMoveSprite.angleToTarget(ax, ay, main.gunPms.x,
					main.gunPms.y);
		}

		init(ax, ay, ag, SPEED_MAX);
	}

	public void init(int ax, int ay, double ag, int sp) {

		x = ax;
		y = ay;
		angle = ag;
		speed = sp;

		cntNew = MAX_CNTNEW;

		setSpeed(); // 方向を合わせて発射

		zanzouClear();
	}

	public void myUpdate() {
		if (enabled) {

			// Unlike HomingMS it stops off screen even while chasing, and this myUpdate does no
			// collision check.
			if (x < 0 || y < 0 || x > main.width || y > main.height) {

				stop();
				return;
			}

			// Speed comes from the angle set last update, so each turn shows one update later.
			setSpeed();

			if (cntNew > 0) {
				cntNew--;
				if (main.gunPms != null)
					angle = PolygonMoveSprite.angleToTarget(angle,
							ANGLE1 / 2.0, x, y, main.gunPms.x, main.gunPms.y);
			}

		}
	}

	public void update() {

		super.update();

		myUpdate();
	}

	public int AtariGun() {

		return 0;
	}

}
