import java.awt.Color;

/**
 * The level's flow over the scrolling map: the waves of air enemies and items, the bullet limits,
 * the scroll held at a boss, and the last area.
 */
public class Stage {
	private static final int STOP=-1;			// hold the scroll while the boss of that kind lives
	private static final int LAST=-2;			// hold the scroll for good and start Boss0

	/** area, kind (or STOP, LAST), count or boss kind, grouped (1) or not (0) */
	private static final int[][] WAVE={
		{2,Game.KIND_MS_FLY,4,1},
		{5,Game.KIND_MS_ITEM,1,0},
		{8,Game.KIND_MS_ROBO,2,0},
		{12,Game.KIND_MS_BREAK,4,1},
		{16,Game.KIND_MS_KANABUN,1,0},
		{20,Game.KIND_MS_FLY2,4,1},
		{24,Game.KIND_MS_ITEM,1,0},
		{28,STOP,Game.KIND_MS_BOSS1,0},	// map letter D
		{32,Game.KIND_MS_HERI,3,0},
		{36,Game.KIND_MS_BUSHI,1,0},
		{40,Game.KIND_MS_CHOU,4,1},
		{44,Game.KIND_MS_ITEM,1,0},
		{50,Game.KIND_MS_HERI,4,1},
		{55,STOP,Game.KIND_MS_BOSS2,0},	// map letter G
		{60,Game.KIND_MS_BUSHI2,1,0},
		{64,Game.KIND_MS_KANABUN,1,0},
		{66,Game.KIND_MS_FLY2,4,1},
		{70,Game.KIND_MS_GIGANT,1,0},
		{70,STOP,Game.KIND_MS_GIGANT,0},
		{75,Game.KIND_MS_ROBO,2,0},
		{78,Game.KIND_MS_BREAK,4,1},
		{82,Game.KIND_MS_CHOU,4,1},
		{85,Game.KIND_MS_ITEM,2,0},
		{90,Game.KIND_MS_FLY,4,1},
		{95,LAST,0,0},
	};
	private static final int BONUS_GROUP=1000;
	private static final int MIN_TAMA=4;			// bullets at area 0
	private static final int SUU_MAX_TAMA=24;		// at most the 32 pooled TamaPMS

	private Game main;
	private Map map;
	private int noWave;							// next entry of WAVE
	private int[] member=new int[WAVE.length];	// members of group i still to be shot down

	Stage(Game main,Map map){
		this.main=main;
		this.map=map;
	}

	/** A new game; Map.init then restarts the table through stopAreaOn. */
	public void init(){
		main.suuMaxTama=SUU_MAX_TAMA;
	}

	public void update(){
		int area=map.getArea();
		// Area 20 gives 4+20/5=8 bullets; the cap of 24 is reached at area 100.
		main.nowMaxTama=Math.min(SUU_MAX_TAMA,MIN_TAMA+area/5);
		// WAVE must stay sorted by area, since the loop stops at the first later entry. Entries
		// due together all start in one update, as the two at area 70 do.
		while(noWave<WAVE.length&&WAVE[noWave][0]<=area){
			startWave(noWave++);
		}
	}

	private void startWave(int no){
		int[] w=WAVE[no];
		switch(w[1]){
			case STOP:
				// the boss's pool is empty while it lives
				if(main.msm.getStartItem(w[2])==null) map.setSpeed(0);
				return;
			case LAST:
				map.setSpeed(0);
				// Becomes one ungrouped KIND_MS_LAST0 and goes on as a normal wave.
				w=new int[]{0,Game.KIND_MS_LAST0,1,0};
				break;
		}
		member[no]=0;
		for(int i=0;i<w[2];i++){
			MoveSprite ms=main.msm.getStartItem(w[1]);
			// An empty pool ends the wave early; member counts only the started ones.
			if(ms==null) break;
			if(ms instanceof EnemyPMS){
				EnemyPMS e=(EnemyPMS)ms;
				e.init(-1);
				// Only EnemyPMS can be members; other kinds get a plain init.
				if(w[3]==1){
					e.noGroup=no;
					member[no]++;
				}
			}else{
				ms.init();
			}
			ms.start();
		}
	}

	/** Map.init: the map starts again from its first area. */
	public void stopAreaOn(){
		// member needs no reset here, because startWave zeroes each group's count.
		noWave=0;
	}
	/** The boss that held the scroll is destroyed. */
	public void stopAreaOff(){
		map.setSpeed(1);
	}

	public void decMember(int group){
		member[group]--;
	}
	/** The bonus when the whole group is shot down, shown at the last kill. */
	public int checkZenmetsu(int group,int x,int y){
		if(member[group]!=0) return(0);
		// -1 makes the bonus pay once; later decMember calls only go lower.
		member[group]=-1;
		showBonus(BONUS_GROUP,x,y);
		return(BONUS_GROUP);
	}
	public void addBonus(int point,int x,int y){
		main.addScore(point);
		showBonus(point,x,y);
	}
	private void showBonus(int point,int x,int y){
		BonusMS b=(BonusMS)main.msm.getStartItem(Game.KIND_MS_BONUS);
		if(b!=null){
			b.init(point,x,y,Color.yellow);
			b.start();
		}
	}
}
