/*
 * Central marker enemy with high defence that spins at a constant PI/64 per frame, a full turn
 * every 128 frames.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

//敵：中心のマーク
public class CenterPMS extends EnemyPMS
{
	private static final int NX = 30;
	private static final int NY = 30;
	private static final double SPEED_ANGLE = Math.PI/64;
	private static final int MAX_DEFENCE = 200;

	private double speedAngle;
	
	private Game main;
	
	//******************************************************************************

	CenterPMS(Polygon p,Applet a)
	{
		super(p,Color.darkGray,NX,NY,a,MAX_DEFENCE);
		// col2 is set to white to contrast with the dark grey main colour.
		col2 = Color.white;

		main = (Game)a;
	}

	//******************************************************************************
	
	public int init(int noGroup)
	{
		super.init(-1);
		
		angle = 0;
		speedAngle = SPEED_ANGLE;
		
		return -1;
	}

	//******************************************************************************
	
	public void update()
	{
		if(enabled)
		{
			angle +=speedAngle;
		}	
		super.update();
	}
	//******************************************************************************

	public void paintKage(Graphics g,int yoyu,Map map)
	{
	}
	
	//******************************************************************************

	public int AtariGun()
	{
		// Uses the inherited hit check with this enemy's own values.
		return AtariGun(main,3000,8);
	}

	//******************************************************************************
}
