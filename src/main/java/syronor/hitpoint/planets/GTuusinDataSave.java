/*
 * Holds data received from the server: 10 name and ID pairs, ten active flags, and 40 slots of
 * parallel inventory arrays that share one index. The constructor allocates the arrays once and
 * fast_init resets them in place: strings to empty, numbers to zero, every active flag to true,
 * and getNum to 0.
 */
package syronor.hitpoint.planets;

//データ保存用クラス
public class GTuusinDataSave {
	
	public int getNum;
	
	public String[] name;
	public int[] ID;
	public String UPDATA_TIME;
	public boolean updDataDateListFlag;
	
	//その世界共通のインベントリ用のデータ
	public String[] sei_name;
	public int[] sei_ID;
	public int[] sei_NO;
	public int[] kin;
	public int[] pos_x;
	public int[] pos_y;
	public int[] scale;
	public int[] hanten;
	public boolean[] active;
	
	public GTuusinDataSave(){
		
		name = new String[10];
		ID = new int[10];
		sei_name = new String[40];
		sei_ID = new int[40];
		sei_NO= new int[40];
		kin= new int[40];
		pos_x= new int[40];
		pos_y= new int[40];
		scale = new int[40];
		hanten = new int[40];
		active = new boolean[10];
		
		fast_init();
	}
	
	
	public void Finalize(){
	}
	
	public void fast_init(){
		
		UPDATA_TIME = "";

		for(int i=0; i<10; i++){
			active[i] = true;
		}
		
		for(int i=0; i<10; i++){
			name[i] = "";
			ID[i] = 0;
		}
		
		for(int i=0; i<40; i++){
			kin[i] = 0;
			sei_name[i] = "";
			sei_ID[i] = 0;
			sei_NO[i] = 0;
			pos_x[i] = 0;
			pos_y[i] = 0;
			scale[i] = 0;
			hanten[i] = 0;
		}
		updDataDateListFlag = false;
		
		getNum = 0;
	}
	

}
