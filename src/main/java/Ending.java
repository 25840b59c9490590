/*
 * Runs the end-of-game sequence as a per-frame state machine. Start() resets it, then the host
 * calls Update() and paint() every frame, and the shared mode field picks the phase both act on.
 * After a wait it does one of three things: it opens the score-ranking entry, which uses an AWT
 * text field and OK/Cancel buttons on the applet; it offers Continue/End buttons; or it returns to
 * the title. When the area is 100 it first plays a flash, a growing white circle, a colour fade
 * and a congratulations screen, centred where setBoss3Hankei recorded the boss. Name submission
 * comes back through action() and mouseDown(), which both finish in inputContinue().
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.TextField;

/**
 * The instance is built once around the applet, which must be a Game, and is reused for each
 * ending by calling Start().
 */
public class Ending {
    private static final int TIME_END = 40;
    /**
     * A score at or above this value opens the ranking entry. Setting it to -1 turns ranking off
     * in both EndOk and the MODE_END4 branch.
     */
    public int MIN_SCORE = 50000;

    private static final String strGameover = "GAME OVER";
    private static final String[] strComplete = { "CONGRATULATIONS!", "" };
    private static final String STR_LANKING = "SCORE RANKING";
    private static final String STR_NAMEIN = "Try to input your name.";
    private String strLank;
    private String strNameIn;

    private Rectangle rectGameover;
    private Rectangle rectComplete;
    private Rectangle rectCredit;
    private Rectangle rectLank;
    private Rectangle rectName;
    private Rectangle rectAll;

    private int xGameover, yGameover, xComplete, yComplete;
    private Moji mojiCredit;
    private static final String STR_CREDIT = "CREDIT ";
    private int boss3Hankei, boss3X, boss3Y;
    private PolygonMoveSprite senkouPms;
    /**
     * Pixels added to boss3Hankei on every MODE_END2 frame.
     */
    private static final int SPEED_HANKEI = 10;
    /**
     * Fade level passed to gcol[12].getColor in MODE_END3. It starts at 255 and drops by 16 per
     * frame.
     */
    private int ctrFO;
    /**
     * Frame countdown shared by every timed mode. Each mode resets it when it hands over to the
     * next one.
     */
    private int ctrEnd;
    private int lankX, lankY, nameX, nameY;

    private int lank;
    /**
     * MODE_CONT is 7, so the value 6 is never used. The switches in paint and Update only match
     * the constants listed here.
     */
    private int mode;
    private static final int MODE_END = 0;
    private static final int MODE_END1 = 1;
    private static final int MODE_END2 = 2;
    private static final int MODE_END3 = 3;
    private static final int MODE_END4 = 4;
    private static final int MODE_LIST = 5;
    private static final int MODE_CONT = 7;
    private Game main;
    private Botan btnStart;
    private Botan btnContinue;
    private int mouseX, mouseY;
	private static final String STR_START = "End";
	private static final String STR_CONTUNUE = "Continue";

    private TextField txtName;
    private Button btnOk;
    private Button btnCancel;
    private boolean sended;



    public Ending(Polygon senkou,Applet applet) {
        main = (Game)applet;

        // FlowLayout alignment 1 is CENTER. The vertical gap of half the applet height starts the
        // row of entry widgets near mid-screen until StartEntry moves them explicitly.
        main.setLayout(new FlowLayout(1, 10, main.height / 2));
        txtName = new TextField(12);
        btnOk = new Button("OK");
        btnCancel = new Button("Cancel");
        main.add(txtName);
        main.add(btnOk);
        main.add(btnCancel);


        rectGameover =
        new Rectangle(
            main.width - main.bigFm.stringWidth(strGameover) >> 1,
            0,main.bigFm.stringWidth(strGameover),main.bigFm.getHeight());
        xGameover =
        main.width - main.bigFm.stringWidth(strGameover) >> 1;
        yGameover =
        (main.height >> 1)
        + (main.bigFm.getHeight() >> 1) + 2;

        rectComplete =
        new Rectangle(
            main.width - main.bigFm.stringWidth(strComplete[0]) >> 1,
            0,main.bigFm.stringWidth(strComplete[0]),main.bigFm.getHeight() << 1);
        xComplete =
        main.width - main.bigFm.stringWidth(strComplete[0]) >> 1;
        yComplete =
        (main.height >> 1)
        + (main.bigFm.getHeight() >> 1) + 2;


        // Hides the three widgets that were just added, so they stay invisible until a ranking
        // entry begins.
        StopEntry();

        rectLank =
        new Rectangle(0,0,main.width,main.bigFm.getHeight() * 2);
        rectName =
        new Rectangle(0,0,main.width,main.bigFm.getHeight() * 2);
        rectAll =
        new Rectangle(0,0,main.width,main.height + 25);

        int fh = main.bigFm.getHeight();
        btnStart =
        new Botan(
            main.width * 3 / 4, main.height - fh * 5,
            STR_START,
            main.bigFont,main.bigFm,
            Color.red,
            Color.white,
            Color.white);
        btnContinue =
        new Botan(
            main.width / 4, main.height - fh * 5,
            STR_CONTUNUE,
            main.bigFont,main.bigFm,
            Color.red,
            Color.white,
            Color.white);
        mojiCredit =
        new Moji(
            Color.white, main.bigFont,main.bigFm,
            main.width, main.height);

        // The width is measured with "88" appended, which reserves room for a two-digit credit
        // count in the repaint rectangle.
        rectCredit =
        new Rectangle(
            main.width - main.bigFm.stringWidth(STR_CREDIT + "88") >> 1,
            0,main.bigFm.stringWidth(STR_CREDIT + "88"),main.bigFm.getHeight());

        senkouPms = new PolygonMoveSprite(senkou,Color.white,1,1);
        senkouPms.init();
        // The zoom is tied to half the screen width, so the flash sprite scales with the applet
        // size.
        senkouPms.zoomY = ((main.width >> 1) * 1.5);
        senkouPms.setTakasa(main.flyTakasa());
        senkouPms.start();
    }
    
    
    /**
     * Must be called before each ending, because it sets up the mode, the timer, the credit text
     * and the button focus.
     */
    public void Start() {
        ctrEnd = TIME_END;
        mode = MODE_END;
        main.gunPms.clearKeybuf();
        // With lives left (getLeft() > -1), the gun flies upward and the wait shortens to the time
        // it needs to leave the screen. For example, a height of 480 gives 480 / 24 + 2 = 22
        // frames instead of TIME_END.
        if (main.getLeft() > -1) {
            main.gunPms.Yspeed = -24;
            // frames for the gun to fly off the top of the screen
            ctrEnd = main.height / -main.gunPms.Yspeed + 2;

            main.msm.stopItemOnly();
        }
        mojiCredit.init(STR_CREDIT + main.getCredit());
        mojiCredit.setCenterX();
        btnStart.init();
        btnContinue.init();
        // The virtual cursor starts on Continue, so a plain press with no mouse movement picks
        // Continue.
        mouseX = btnContinue.getX();
        mouseY = btnContinue.getY();
    }

    public void setBoss3Hankei(
        PolygonMoveSprite bossPms,int bossSur) {
        // The radius is half the boss sprite width nx, and bossSur offsets the centre vertically.
        boss3Hankei = bossPms.nx >> 1;
        boss3X = bossPms.x;
        boss3Y = bossPms.y + bossSur;
    }

    public void StartEntry() {
        strLank = STR_LANKING;
        strNameIn = STR_NAMEIN;
        lankX = (main.width - main.bigFm.stringWidth(strLank)) / 2;
        // The heading sits two font heights above mid-screen and the prompt one height above,
        // which keeps both above the text field placed at height / 2.
        lankY = main.height / 2 - (main.bigFm.getHeight() << 1);
        nameX = (main.width - main.bigFm.stringWidth(strNameIn)) / 2;
        nameY = (main.height / 2 - (main.bigFm.getHeight()));

        txtName.setBackground(Color.white);
        txtName.setForeground(Color.black);
        btnOk.setBackground(Color.gray);
        btnOk.setForeground(Color.black);
        btnCancel.setBackground(Color.gray);
        btnCancel.setForeground(Color.black);
        txtName.resize(main.width / 3, main.height * 3 / 32);
        btnOk.resize(main.width / 8, main.height / 16);
        btnCancel.resize(main.width / 8, main.height / 16);
        txtName.move(main.width / 2 - main.width / 6, main.height / 2);
        btnOk.move(main.width / 2 - main.width / 16, main.height / 2 + main.height / 8);
        btnCancel.move(main.width / 2 - main.width / 16, main.height / 2 + main.height / 4);
        txtName.show();
        btnOk.show();
        btnCancel.show();
        txtName.enable();
        btnOk.enable();
        btnCancel.enable();
        txtName.requestFocus();
        sended = false;
    }
    /**
     * Hides the entry widgets and clears main.sumiRequest. It runs both at construction and
     * whenever an entry is finished or cancelled.
     */
    public void StopEntry() {
        txtName.hide();
        btnOk.hide();
        btnCancel.hide();
        main.sumiRequest = false;
    }



    /**
     * Decides what follows the MODE_END wait. A true result means the caller should go straight to
     * inputContinue. A false result means the mode has already been switched, either to the clear
     * sequence or to ranking entry.
     */
    private boolean EndOk()
    {
        if (mode == MODE_LIST) {
            main.gunPms.stop();
            return false;
        }
        // Area 100 leads into the boss-clear sequence instead of ranking. The ranking check for
        // this path happens later, in MODE_END4.
        if (main.getArea() == 100) {
            mode = MODE_END1;
            ctrEnd = TIME_END;
            return false;
        }
        if (MIN_SCORE == -1
            || main.getScore() < MIN_SCORE) {
            return true;
        }
        modeListStart();
        return false;
    }
    private void modeListStart() {
        mode = MODE_LIST;
        StartEntry();
    }


    /**
     * Each branch draws its phase and then passes the areas it changed to ms.onByouga. MODE_END1
     * and MODE_END2 report nothing.
     */
    public void paint(Graphics g,int yoff,Map ms) {
        switch(mode) {
            case MODE_END:
                main.gamePaint(yoff);
                g.setFont(main.bigFont);
                g.setColor(Color.yellow);
                // The GAME OVER text appears only when no lives are left. A run that ends with
                // lives to spare just shows the game while the gun flies away.
                if (main.getLeft() <= -1) {
                    g.drawString(strGameover,xGameover,yGameover + yoff);
                    rectGameover.y = ((main.height >> 1) + yoff);
                    ms.onByouga(rectGameover);
                }
                break;
            case MODE_END1:
                senkouPms.paint(g);
                break;
            case MODE_END2:
                g.setColor(Color.white);
                g.fillOval( boss3X - boss3Hankei,
                            boss3Y - boss3Hankei,
                            boss3Hankei * 2,
                            boss3Hankei * 2);
                break;
            case MODE_END3:
                g.setColor(main.gcol[12].getColor(ctrFO));
                // The fill covers 25 pixels below the screen height, matching rectAll, which is
                // reported right after.
                g.fillRect(0, 0, main.width,main.height + 25);
                ms.onByouga(rectAll);
                g.setFont(main.bigFont);
                g.setColor(Color.white);
                g.drawString(strComplete[0],xComplete,yComplete + yoff); 
                g.drawString(strComplete[1],xComplete,yComplete + yoff + main.bigFm.getHeight());
                break;
            case MODE_END4:
                main.gamePaint(yoff);
                g.setFont(main.bigFont);
                g.setColor(Color.white);
                g.drawString(strComplete[0],xComplete,yComplete + yoff); 
                g.drawString(strComplete[1],xComplete,yComplete + yoff + main.bigFm.getHeight());
                rectComplete.y = ((main.height >> 1) + yoff);
                ms.onByouga(rectComplete);
                break;
            case MODE_LIST:
                main.gamePaint(yoff);
                g.setFont(main.bigFont);
                g.setColor(Color.yellow);
                g.drawString(strLank,lankX,lankY + yoff);
                g.setColor(Color.white);
                g.drawString(strNameIn,nameX,nameY + yoff);
                rectLank.y = lankY - (main.bigFm.getHeight() << 1) + yoff;
                ms.onByouga(rectLank);
                rectName.y = nameY - (main.bigFm.getHeight()) + yoff;
                ms.onByouga(rectName);
                break;
            case MODE_CONT:
                main.gamePaint(yoff);
                mojiCredit.paint(g);
                rectCredit.y = (main.height >> 1) - 10;
                ms.onByouga(rectCredit);
                btnStart.paint(g);
                ms.onByouga(btnStart.getRect());
                btnContinue.paint(g);
                ms.onByouga(btnContinue.getRect());
                break;
        }
    }


    /**
     * x is negative when no mouse position is supplied. push_left and push_right then move the
     * virtual cursor between the two buttons.
     */
    public void Update(int x, int y, boolean push, boolean push_left, boolean push_right, boolean push_action) {
        switch (mode) {
            case MODE_END:
                main.endingUpdate();
                ctrEnd--;
                // Because ctrEnd keeps decreasing after reaching zero, EndOk is checked on every
                // later MODE_END frame until the mode changes.
                if (ctrEnd <= 0)
                    if (EndOk())
                        inputContinue();
                // Once the flying gun is more than two of its heights above the screen, it is
                // stopped so it does not keep moving off-screen.
                if (!main.gunPms.getFukkatsu()
                    && main.gunPms.y < -(main.gunPms.ny << 1)) {
                    main.gunPms.Yspeed = 0;
                }
                break;
            
            case MODE_END1:
                ctrEnd--;
                if (ctrEnd <= 0) {
                    mode = MODE_END2;
                    // The timer is chosen so the final radius is about 1.7 times the gap from the
                    // starting radius to half the width. For example, width 640 and radius 40 give
                    // (320 - 40) * 1.7 / 10 = 47 frames, ending at radius 510.
                    ctrEnd = (int)((((main.width >> 1) - boss3Hankei) * 1.7) / SPEED_HANKEI);
                    break;
                }
                // flash sprite on a random point of the boss circle, pointing inward
                double angle = Math.random() * Math.PI * 2 - Math.PI;
                Point pnt = PolygonMoveSprite.getPosCircle(boss3Hankei,angle);
                senkouPms.angle = angle + Math.PI;
                senkouPms.x = pnt.x + boss3X;
                senkouPms.y = pnt.y + boss3Y;
                senkouPms.update();
                break;
                
            case MODE_END2:
                ctrEnd--;
                if (ctrEnd <= 0) {
                    mode = MODE_END3;
                    // Over 16 frames ctrFO is lowered on the first 15 only: 255, 239, ... down to
                    // 15. It never goes negative before the switch to MODE_END4.
                    ctrEnd = 16;
                    ctrFO = 255;
                    
                    main.msm.StopItems();
                    break;
                }
                boss3Hankei += SPEED_HANKEI;
                break;
                
            case MODE_END3:
                ctrEnd--;
                if (ctrEnd <= 0) {
                    mode = MODE_END4;
                    ctrEnd = TIME_END;
                    break;
                }
                if (ctrFO > 0)
                    ctrFO -= 16;
                break;
            case MODE_END4:
                ctrEnd--;
                if (ctrEnd <= 0) {
                    // This is the same ranking test as EndOk, applied after the congratulations
                    // screen so that a cleared game can also be ranked.
                    if (MIN_SCORE != -1
                        && main.getScore() >= MIN_SCORE) {
                        modeListStart();
                        break;
                    }
                    inputContinue();
                }
                break;
            case MODE_CONT:
                // Mouse coordinates take priority over keys. Without them, left selects Continue
                // (placed at width / 4) and right selects End (placed at 3 * width / 4).
                if (x >= 0) {
                    mouseX = x;
                    mouseY = y;
                } else if (push_left) {
                    mouseX = btnContinue.getX();
                    mouseY = btnContinue.getY();
                } else if (push_right) {
                    mouseX = btnStart.getX();
                    mouseY = btnStart.getY();
                }
                if (btnStart.update(
                    mouseX, mouseY, push || push_action))
                    main.startTitle();
                if (btnContinue.update(
                    mouseX, mouseY, push || push_action))
                    main.continueGame();
                break;
        }
    }


    

    /**
     * Area 100 or zero credits sends the player to the title. Otherwise the Continue/End choice is
     * shown.
     */
    private void inputContinue() {
        if (main.getArea() == 100
            || main.getCredit() <= 0)
            main.startTitle();
        else
            mode = MODE_CONT;
    }



    /**
     * Once a score has been sent, the next click closes the entry and moves on. Until then the
     * click is left unhandled.
     */
    public boolean mouseDown() {
        if (sended) {
            StopEntry();
            inputContinue();
            return true;
        }
        return false;
    }

	/**
	 * AWT action handler for the OK and Cancel buttons. Events from any other target are passed on
	 * by returning false.
	 */
	public boolean action(Event e, Object what)
	{
    	if (!(e.target instanceof Button))
    		return false;
    		
    	// OK is disabled while a score is being sent and after a successful send. During that time
    	// button events are swallowed without effect.
    	if (!btnOk.isEnabled())
    		return true;
    	
        if (((String)what).equals(btnOk.getLabel())) {
            String str = txtName.getText();
            int check = main.sl.checkName(str);
            setMessage(check);
            // A negative checkName result rejects the name. The entry stays open and focus returns
            // to the text field so the name can be edited.
            if (check < 0)
            {
	            txtName.requestFocus();
            }
            else
            {
	            // The controls are locked and the screen repainted before AddScore runs, so the
	            // player cannot resubmit while it is in progress.
	            txtName.disable();
	            btnOk.disable();
	            btnCancel.disable();
	            main.repaint(); 
	            check = main.sl.AddScore(main.getScore(),str,main.getArea());
	            setMessage(check);
	
	            // On success the controls stay disabled and sended waits for a click. On error OK
	            // and Cancel are re-enabled so the player can retry or leave.
	            if (!main.sl.errorTrans(check)) {
	                sended = true;
	            } else {
	                btnOk.enable();
	                btnCancel.enable();
	                btnOk.requestFocus();
	            }
            }
        } else {
            StopEntry();
            inputContinue();
        }
        return true;
    }
    
    
	/**
	 * Replaces both on-screen lines with the score list's messages for the given result code and
	 * re-centres each one horizontally.
	 */
	private void setMessage(int check) {
        strNameIn = main.sl.getMessage2(check);
        nameX =
        (main.width - main.bigFm.stringWidth(strNameIn)) / 2;
        strLank = main.sl.getMessage1(check);
        lankX =
        (main.width - main.bigFm.stringWidth(strLank)) / 2;
    }


}
