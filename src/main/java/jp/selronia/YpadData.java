/*
 * Parses a score file into tracks, note rectangles, sections and tempo changes. loadData drops a
 * 12-byte prefix, gunzips the rest and splits the text into blocks. The first eight blocks are
 * header key/value pairs. Each later block is turned into integer columns by initIntArrFromStr,
 * and a decode method then copies those columns out. A container block attaches rectangles to the
 * track made by the latest event block, so block order matters. Four passes then adjust values and
 * fill the index tables. Tracks and tempo data are static and are replaced on every load.
 */
package jp.selronia;

import com.belbelor.entity.NoteRect;
import com.belbelor.entity.Section;
import com.belbelor.entity.Track;
import com.evtania.util.FileUtil;
import com.evtania.util.Logger;

import lib.tan8.util.TanDebug;

public class YpadData {

	/**
	 * Copied once at construction; when true, each block is logged before it is parsed.
	 */
	protected boolean mIsInTest = TanDebug.mIsDebug;
	@Deprecated
	protected int ypad_version;
	protected int page_count;
	protected int page_width;
	protected int page_height;
	protected int total_ticks;
	public static int ticks_per_tempo;
	public int track_count;

	private Track track;
	private int[][] intArr;
	private int intArrLength;

	/**
	 * Static, so it is shared by all instances and rebuilt on each loadData call.
	 */
	public static Track[] tracks;
	public Section[] sectionRect;
	public int[] sectionRowEndIndex;
	public int[] sectionPageEndIndex;
	public static int[] speedTick;//速度变化的tick
	public static int[] speedTickTime;//速度变化的ms
	public static int[] speedTempo_per_minute;//速度

	/**
	 * smf文件解析
	 * @param smfBytes  smf数据
	 */
	public void loadData(byte[] smfBytes) {

		ypad_version = 0;
		page_count = 0;
		page_width = 0;
		page_height = 0;
		total_ticks = 0;
		ticks_per_tempo = 0;
		track_count = 0;
		tracks = null;
		sectionRect = null;

		speedTick = null;
		speedTempo_per_minute = null;

		// A smfBytes shorter than 12 bytes throws here; the remaining bytes must be gzip data.
		byte[] zipBytes = new byte[smfBytes.length - 12];
		System.arraycopy(smfBytes, 12, zipBytes, 0, smfBytes.length - 12); // 去掉前12位的字节

		byte[] smfUnZip = FileUtil.decompressGzip(zipBytes);
		String item = null;
		// The pattern consumes the first letter after each line break, which is why the keys below
		// are matched without it, as in age_count.
		String[] tempItems = new String(smfUnZip).split("\r\n[a-zA-z]");
		int tracks_index = 0;
		int rect_index = 0;
		int time = 0;
		// Exactly eight header items are read, so fewer than eight blocks throws; a key that is
		// not listed leaves its field at zero.
		for (int i = 0; i < 8; i++) {
			item = tempItems[i];
			String[] items = item.split("\t");
			if (items[0].equals("pad_version")) {
				ypad_version = Integer.parseInt(items[1]);
			}
			if (items[0].equals("age_count")) {
				page_count = Integer.parseInt(items[1]);
			}
			if (items[0].equals("age_width")) {
				page_width = Integer.parseInt(items[1]);
			}
			if (items[0].equals("age_height")) {
				page_height = Integer.parseInt(items[1]);
			}
			if (items[0].equals("otal_ticks")) {
				total_ticks = Integer.parseInt(items[1]);
			}

			if (items[0].equals("icks_per_tempo")) {
				ticks_per_tempo = Integer.parseInt(items[1]);
			}
			if (items[0].equals("rack_count")) {
				track_count = Integer.parseInt(items[1]);
			}
			if (items[0].equals("ime")) {
				time = Integer.parseInt(items[1]);
			}
		}
		tracks = new Track[track_count];

		// Blocks are told apart by their header key; intArr holds the current block's columns when
		// each decode runs, and blocks with other keys are parsed but ignored.
		for (int i = 8, len = tempItems.length; i < len; i++) {
			initIntArrFromStr(tempItems[i]);
			if(tempItems[i].indexOf("vent_count")==0){
				track= new Track();
				tracks[tracks_index] = track;

				decodeTrack();
				tracks_index++;
			}else if(tempItems[i].indexOf("ontainer_count")==0){
				decodeNoteRect(rect_index);
				rect_index++;
			}else if(tempItems[i].indexOf("rigin_measure_count")==0){
				decodeSectionRect();
			}else if(tempItems[i].indexOf("empo_change_event_count")==0){
				decodeSpeed();
			}
		}
		updateTickAndNote(time);// 修改时间;音符
		updateY1();// 修改y坐标
		updateNoteRect();
		updateEnd();
	}
//修改时间;音符
	private void updateTickAndNote(int time) {
		for(int i=0;i<track_count;i++){
			int len = tracks[i].tick.length;
			for(int j=0;j<len;j++){
        /*
          时间和音符都需要做rev_num处理
         */
				tracks[i].tick[j]=rev_num(tracks[i].tick[j], j, time, len);
				tracks[i].note[j]=rev_num(tracks[i].note[j], j, time, total_ticks);
			}
		}
	}

	/**
	 * Adds a signed offset to ret. dct is the product, dgt keeps its last four digits with dct's
	 * sign, and an even dgt is negated. With time 10 and len 5, index 0 gives 15*5=75, which is
	 * odd, so ret+75; index 1 gives 16*4=64, which is even, so ret-64.
	 */
	public int rev_num(int ret, int index, int time, int len) {
		int dct = (time + index + len) * (time - index - len);
		int dgt = dct - (dct / 10000) * 10000;
		int dgt2 = dgt - ((dgt / 2) * 2);
		dgt = ((dgt2 == 0) ? (0 - dgt) : (dgt));
		return ret + dgt;
	}
	
	private void updateY1() {
		for(int i=0;i<track_count;i++){
			for(int j=0;j<tracks[i].rects.length;j++){
				int dex = tracks[i].rects[j].section;
				double b = tracks[i].rects[j].top;
				double d = tracks[i].rects[j].bottom;
				if (sectionRect[dex].top>b && tracks[i].rects[j].selectable) {
					//此格有音符,而且色块顶部在section上方,更新section为色块顶部高度,
					sectionRect[dex].top=b;
				}
				if (sectionRect[dex].bottom<d && tracks[i].rects[j].selectable) {
					//此格有音符,而且色块底部在section下方,更新section为色块底部高度,
					sectionRect[dex].bottom=d;
				}
			}
		}
		// Every section in a row then takes the row's lowest top and highest bottom; row i runs
		// from the section after the previous row's end index through sectionRowEndIndex[i].
		int end;
		int start;
		int i=0;
		while(i<sectionRowEndIndex.length){
			if(i>0){
				start=sectionRowEndIndex[i-1]+1;
			}else{
				start=0;
			}
			end=sectionRowEndIndex[i];
			double mintop = sectionRect[start].top;
			double maxbottom = sectionRect[start].bottom;
			for(int j=start;j<=end;j++){
				if (mintop>sectionRect[j].top) {
					mintop = sectionRect[j].top;
				}
				if (maxbottom<sectionRect[j].bottom) {
					maxbottom = sectionRect[j].bottom;
				}
			}
			for(int j=start;j<=end;j++){
				sectionRect[j].top=mintop;
				sectionRect[j].bottom=maxbottom;
			}
			i++;
		}
	}
	
	/**
	 * Works in two passes. The first counts the notes that point at each rectangle. The second
	 * sizes that rectangle's ticks and notes arrays by the count on first use, then fills them in
	 * note order with noteIndex as the write cursor. For duration [0,-1,0,1], rectangle 0 gets
	 * notes 0 and 2 and rectangle 1 gets note 3.
	 */
	private void updateNoteRect() {
		for(int i=0;i<track_count;i++){
			for(int j=0;j<tracks[i].duration.length;j++){
				int dex=tracks[i].duration[j];
				//dex		 -1:无音符 >-1: 音符色块编号,区分音符与音符色块
				if(dex>=0){
					tracks[i].rects[dex].noteCount++;
				}
			}
		}
		for(int i=0;i<track_count;i++){
			for(int j=0;j<tracks[i].duration.length;j++){
				int dex=tracks[i].duration[j];
				if(dex>=0){
					if (tracks[i].rects[dex].ticks==null) {
						int length = tracks[i].rects[dex].noteCount;
						tracks[i].rects[dex].ticks=new int[length];
						tracks[i].rects[dex].notes=new int[length];
					}
					int index = tracks[i].rects[dex].noteIndex;
					tracks[i].rects[dex].ticks[index]=tracks[i].tick[j];
					tracks[i].rects[dex].notes[index]=tracks[i].note[j];
					index++;
					tracks[i].rects[dex].noteIndex=index;
				}
			}
		}
	}

	/**
	 * Replaces each -1 left by the decoders with the previous entry, or 0 at the start, so lookups
	 * never return -1; [-1,3,-1,5] becomes [0,3,3,5].
	 */
	private void updateEnd() {
		for(int i=0;i<track_count;i++){
			for(int j=0;j<tracks[i].flags.length;j++){
				if(tracks[i].flags[j]==-1){
					tracks[i].flags[j]=(j>0)?(tracks[i].flags[j-1]):0;
				}
			}
		}
		for(int i=0;i<sectionPageEndIndex.length;i++){
			if(sectionPageEndIndex[i]==-1){
				sectionPageEndIndex[i]=(i>0)?(sectionPageEndIndex[i-1]):0;
			}
		}
		for(int i=0;i<sectionRowEndIndex.length;i++){
			if (sectionRowEndIndex[i]==-1) {
				sectionRowEndIndex[i]=(i>0)?(sectionRowEndIndex[i-1]):0;
			}
		}
	}
	
	
	/**
	 * Transposes a block: each line after the first is a row of tab-separated integers, stored as
	 * intArr[column][row], with the column count taken from the first row. intArrLength is the row
	 * count, or 0 when the block has only its header line. A non-numeric cell throws
	 * NumberFormatException.
	 */
	private void initIntArrFromStr(String str) {

		if (mIsInTest) {
			Logger.logAndWriteFile("initIntArrFromStr:", str);
		}

		String[] strSplit = str.split("\r\n");
		intArr=null;
		int lineIndex = 0;
		int colIndex = 0;
		for(int i=1;i<strSplit.length;i++){
			String line = strSplit[i];
			String[] lineSplit = line.split("\t");
			if(intArr==null){
				intArr=new int[lineSplit.length][];
				for(int j=0;j<lineSplit.length;j++){
					intArr[j]=new int[strSplit.length-1];
				}
			}
			lineIndex=i-1;
			for(int j=0;j<lineSplit.length;j++){
				colIndex=j;
				intArr[j][lineIndex]=Integer.parseInt(lineSplit[j]);
			}
		}
		if(intArr==null){
			intArrLength=0;
		}else{
			intArrLength=(intArr[0]==null)?colIndex:intArr[0].length;
		}
	}

	private void decodeTrack() {
		// Column 0 is not used; columns 1 to 5 become the tick, ms, note, velocity and duration of
		// the current track.
		track.tick=intArr[1];
		track.ms=intArr[2];
		track.note=intArr[3];
		track.velocity=intArr[4];
		track.duration=intArr[5];
	}

	private void decodeNoteRect(int j) {//j是色块组别索引,有对应的tracks[].duration[]就表示有音符数据
		// Columns 1 and 2 give page and section, 3 to 6 the bounds, and a nonzero column 7 marks
		// the rectangle selectable.
		track.rects=new NoteRect[intArrLength];
		int dex=0;
		for(int i=0;i<intArrLength;i++){
			NoteRect rect=new NoteRect();
			rect.left=intArr[3][i];
			rect.top=intArr[4][i];
			rect.right=intArr[5][i];
			rect.bottom=intArr[6][i];
			rect.selectable=intArr[7][i]==0?false:true;
			rect.page=intArr[1][i];
			rect.section=intArr[2][i];
			rect.lane=j;
			if (dex<rect.section) {
				dex=rect.section;
			}
			track.rects[i]=rect;
		}
		
		// flags maps each section number to the last rectangle row carrying it, and sections
		// without a rectangle stay -1 until updateEnd; rows with sections 0, 0, 2 give [1,-1,2].
		track.flags=new int[dex+1];
		for(int i=0;i<track.flags.length;i++){
			track.flags[i]=-1;
		}
		for(int i=0;i<intArrLength;i++){
			track.flags[intArr[2][i]] = i;
		}
	}
	
	private void decodeSectionRect() {
		sectionRect = new Section[intArrLength];
		int lineMax=0;//行最大索引
		int rowMax=0;//页最大索引
		for(int i=0;i<intArrLength;i++){
			sectionRect[i]=new Section();
			sectionRect[i].left=intArr[6][i];
			sectionRect[i].top=intArr[7][i];
			sectionRect[i].right=intArr[8][i];
			sectionRect[i].bottom=intArr[9][i];
			sectionRect[i].index=intArr[1][i];
			if(lineMax<intArr[2][i]){
				lineMax=intArr[2][i];
			}
			if(rowMax<intArr[1][i]){
				rowMax=intArr[1][i];
			}
		}
		// For each row number (column 2) and page number (column 1), these tables hold the last
		// section index in it, because later sections overwrite earlier ones.
		sectionRowEndIndex=new int[lineMax+1];
		sectionPageEndIndex=new int[rowMax+1];
		for(int i=0;i<sectionRowEndIndex.length;i++){
			sectionRowEndIndex[i]=-1;
		}
		for(int i=0;i<sectionPageEndIndex.length;i++){
			sectionPageEndIndex[i]=-1;
		}
		for(int i=0;i<intArrLength;i++){
			sectionRowEndIndex[intArr[2][i]]=i;
			sectionPageEndIndex[intArr[1][i]]=i;
		}
	}//End decodeSectionRect

	//速度变化
	private void decodeSpeed() {
		Logger.logWarn("decodeSpeed", "intArrLength:"+intArrLength);
		// Column 0 holds the tick of each tempo change and column 1 its tempo.
		speedTick=new int[intArrLength];
		speedTickTime=new int[intArrLength];
		speedTempo_per_minute=new int[intArrLength];
		for(int i=0;i<intArrLength;i++){
			speedTick[i]=intArr[0][i];
			speedTempo_per_minute[i]=intArr[1][i];
		}
	}//decodeSpeed
}
