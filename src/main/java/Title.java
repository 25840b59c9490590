import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.net.URL;
import java.util.Date;

/**
 * タイトル画面クラス。
 */
public class Title {
	
	private static final String STR_URL = "http://www.gamestudio.example/";
	
	//	タイトル表示文字列。
	private static final String[] titleStr = {
		"AREA",
		"FLAT",
		"3",
	};
	private static final String strSub =	" ";
	private static final String STR_TEST =	"Version 1.0";
	private static final String strClick =	"Click to start.";

	private static final String STR_COPY =	"Copyright ";
	private static final String STR_HN =	" GAMESTUDIO";
	
	private String strCopyright;
					
	private static final int YEAR = 2000;	
	
	//	タイトル表示用変数。
	private int mode;
	private static final int MODE_TITLE = 0;
	private static final int MODE_LIST = 5;
	private static final int MODE_END = 9;

	//	カウント。
	private static final int CNT_MAX = 100;
	private int cnt;
	
	private int hx;
	private int hy;
	private int hnx;
	private int hny;
	
	private int titleX, titleY;
	private int titleIndex;
	private int titleLen;

	//	親アプレット。
	private Game main;

	private int crX, crY, crW, crH;
	private Color crCol;
	
	public Title(Applet parent) {

		main = (Game)parent;	//	親を記憶しておく。

		hx = Game.width >> 1;
		hy = Game.height >> 2;

		hnx = 40;
		hny = 40;

	}
	
	public void Start() {

		mode = MODE_TITLE;
		cnt = CNT_MAX;

		// The year range is added only when the current year is later than the fixed start year,
		// so the text and its width can change between runs.
		int yr = getYYYY();
		
		strCopyright = STR_COPY + YEAR;
		if (yr > YEAR) {
			strCopyright += "-" + yr;
		}
		strCopyright += STR_HN;

		crX = 20;
		// With a medium font height of 16 the hit box spans from height minus 28 to height minus
		// 14, covering text drawn on the baseline at height minus 16 and the underline below it.
		crY = Game.height - (Game.mediumFm.getHeight() << 1) + (Game.mediumFm.getHeight() >> 2);
		crW = Game.mediumFm.stringWidth(strCopyright) ;
		crH = Game.mediumFm.getHeight() - (Game.mediumFm.getHeight() >> 3);
		crCol = COL_CROFF;		
	}

	private int getYYYY() {
		Date time = new Date();	//	現在の時刻
		// Date.getYear counts from 1900, hence the addition.
		return time.getYear() + 1900;
	}
	
	private void openPage(String url) {
		try {
			URL page = new URL(url);
			main.getAppletContext().showDocument(page, "_blank");
		} catch (Exception e) {
			System.out.println("Title:" + e);
		}
	}
	
	/**
	 * タイトル終了。
	 */
	public void Stop() {
				
		main.msm.StopItems();
				
		mode = MODE_END;		//	タイトル終了モード。
		
	}
	
	public boolean EndOk(int x, int y) {
		
		if (containCopyright(x, y)) {
			openPage(STR_URL);
			return false;
		} else {
			Stop();
		}
		
		return true;
	}
	
	private static final Color COL_CRON = new Color(255, 200, 220);
	private static final Color COL_CROFF = new Color(160, 255, 200);
	
	private boolean containCopyright(int x, int y) {
		
		return (x >= crX) && (y >= crY) && (x < crX + crW) && (y < crY + crH);
	}
	/**
	 * 描画メイン。
	 */
	public boolean paint(Graphics g) {
		
		switch (mode) {

		case MODE_TITLE:
			
			String nowStr;
			int sx, sy;
			int nowY;
			
			int mediumH = Game.mediumFm.getHeight();
			int bigH = Game.bigFm.getHeight();
			int titleH = Game.titleFm.getHeight();

			nowY = 50 + (titleH >> 1);

			for (int i = 0; i < titleStr.length; i++) {
				// Each entry must be non-empty; its first letter is drawn in yellow and the rest
				// in white, starting at the measured width of that letter.
				nowStr = titleStr[i].substring(0, 1);
				
				g.setFont(Game.titleFont);
				g.setColor(Color.yellow);

				sx = 20;
				sy = nowY;
				g.drawString(nowStr, sx, sy);
				
				g.setFont(Game.titleFont);
				g.setColor(Color.white);
				
				sx += Game.titleFm.stringWidth(nowStr);
				
				nowStr = titleStr[i].substring(1);
				
				g.drawString(nowStr, sx, sy);
				
				nowY += titleH;
			}

			g.setFont(Game.bigFont);
			g.setColor(Color.yellow);				
			g.drawString(strSub, 20, nowY);

			nowY += bigH; 

			g.setFont(Game.bigFont);
			g.setColor(Color.yellow);				
			g.drawString(STR_TEST, 20, nowY);

			nowY += bigH; 

			g.setFont(Game.mediumFont);
			g.setColor(Color.white);				
			g.drawString(strClick, 20, nowY);
			
			g.setFont(Game.mediumFont);
			g.setColor(crCol);				
			g.drawString(strCopyright, crX, Game.height - mediumH);
			g.drawLine(crX, crY + crH, crX + crW, crY + crH);
			
			return true;
		}
		
		return true;
	}
	/**
	 * アップデート。
	 */
	public void Update(int x, int y) {

		switch (mode) {
		case MODE_TITLE:

			cnt--;
			if (cnt < 0) {
				cnt = CNT_MAX;
				Start();
			}

			if (containCopyright(x, y)) {
				crCol = COL_CRON;
			} else {
				crCol = COL_CROFF;				
			}
			
			break;
		default:
			break;			
		}
	}
}
