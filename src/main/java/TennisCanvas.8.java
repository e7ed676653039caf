import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TennisCanvas extends FullCanvas implements Runnable {

    //画面操作的数值
    int cursor;
    int choice2;
    int firstSlot;
    int rightAvatarIndex;
    boolean animating;
    boolean finished2;
    int scoreTotal;
    int missCount;
    int comboCount;
    int bestCombo;
    int leftPadY;
    int bonusPoints;
    int firstSlotWidth;
    int pauseTimer;
    int firstSlotHeight;
    int levelIndex;
    int leftOffsetY;
    int hitStreak;
    int firstSlotX;
    int firstSlotY;
    int rightX;
    int rightY;
    int ballSpeed;
    int helpMode;
    int menuFrame;
    int menuTextY;
    private static final int BORDER = 2;

    //图片列表
    private static Image[] images = new Image[((TennisCanvas) null).imageNames.length];

    //常量数值
    private static final int MAX_GAMES = 10;
    private int tick;
    private int stepCount;
    protected final Font font;
    protected int imageAnchor;
    protected int textAnchor;
    private static final int BACKGROUND_COLOR = 0xc0c0c0;
    private static final int COLOR_PANEL = 0x34223e;
    private int firstVisibleLine;
    protected final int visibleLines;

    //数值处理
    private int menuRow;
    private int currentRound;
    private int counter; 
    private int ballRadius;
    private int currentPlayer;
    private int choice;
    private int barWidth;
    private int level;
    private int[] choices;
    private int[][] animationKeys;  
    private static final int ITEM_COUNT = 5;
    private static final int SLOT_COUNT = 6;
    private static final int TILE_SIZE = 24;
    int creditScroll;

    /**
     * 主菜单画面
     */
    private void paintScrollBackground(Graphics g) {
        // 背景
        g.setColor(0, 0, 0);
        System.out.println("LCD_WIDTH == 208");
        g.setClip(0, 0, 176, 208);
        g.fillRect(0, 0, 176, 208);

        // 背景图片
        g.drawImage(images[9], 0, 18, imageAnchor);

        // 菜单背景纹理
        g.setClip(0, 50, 176, 25+2);
        // images[0] is laid in clipped strips, each cut to its own height, so each strip shows the
        // top of the texture. The strip heights add up to the menu area.
        g.drawImage(images[0], 0, 50, imageAnchor);

        g.setClip(0, 50+25+2, 176, 2);
        g.drawImage(images[0], 0, 50+25, imageAnchor);

        g.setClip(0, 50+25+2+2, 176, 25);
        g.drawImage(images[0], 0, 50+25+2, imageAnchor);

        g.setClip(0, 50+25+2+2+25, 176, 25);
        g.drawImage(images[0], 0, 50+25+2+25, imageAnchor);

        g.setClip(0, 50+25+2+2+25+25, 176, 25-3);
        g.drawImage(images[0], 0, 50+25+2+25+25, imageAnchor);

        g.setClip(0, 50+25+2+2+25+25+22, 176, 25);
        g.drawImage(images[0], 0, 50+25+2+25+25+22, imageAnchor);

        g.setClip(0, 50+25+2+2+25+25+22+25, 176, 4);
        g.drawImage(images[0], 0, 50+25+2+2+25+25+22, imageAnchor);

        // 标题
        g.setClip(26, 10, 124, 42);
        g.drawImage(images[4], 26, 10, imageAnchor);

        // 当前主菜单所指处的条纹
        g.setClip(0, 50+7+25*menuRow, 176, 11);
        // The clip is 11 px tall and the image is drawn 11 px higher, so only the second 11-px
        // band of images[1] shows, as the highlight.
        g.drawImage(images[1], 0, 50+7+25*menuRow-11, imageAnchor);

        // 主菜单文字
        int decrease;
        for (int j = 0; j < 5; j++) {
            // Row j takes sheet row j for the first two entries and j+1 after that, so one 13-px
            // row of images[6] is skipped. For example, j = 3 shows sheet row 4, shifted up 4*13 =
            // 52 px.
            decrease = (j < 2) ? j : (j + 1);

            //菜单文字
            g.setClip(0, 50+6+j*25, 176, 13);
            g.drawImage(images[6], 88, 50+6+j*25 - decrease*13, textAnchor);
        }
    }   
    
    /** 
     * 列表画面的背景
     * */     
    private void paintListBackground(Graphics g){
        //绘制背景
        drawBackground(g);
        
        g.setColor(0, 0, 0); 
        g.setClip(0, 0, 176, 20); 
        g.fillRect(0, 0, 176, 20); 
        g.setClip(0, 208-20, 176, 20); 
        g.fillRect(0, 208-20, 176, 20); 

        // 菜单背景纹理
        g.setClip(0, 50+8, 176, 25 - 6);
        g.drawImage(images[0], 0, 50+8, imageAnchor);

        g.setClip(0, 50+25+2, 176, 25);
        g.drawImage(images[0], 0, 50+25, imageAnchor);

        g.setClip(0, 50+25+2+25, 176, 25);
        g.drawImage(images[0], 0, 50+25+25, imageAnchor);

        g.setClip(0, 50+25+2+25+25, 176, 25-3);
        g.drawImage(images[0], 0, 50+25+25+25, imageAnchor);

        g.setClip(0, 50+25+2+25+25+22, 176, 25-6);
        g.drawImage(images[0], 0, 50+25+2+25+25+22-10, imageAnchor);

        // 当前菜单所指处的条纹
        g.setClip(0, 50+20+(currentRound-1)*25, 176, 11);
        // currentRound counts from 1, so round 1 puts the stripe on the first row.
        g.drawImage(images[1], 0, 50+20+(currentRound-1)*25 - 11, imageAnchor);
        
        for (int j = 0; j < 4; j++) {
            // Same row mapping as the main menu, with the skip after the first row. Rows 0 and 3
            // use fixed offsets instead.
            int decrease = (j < 1) ? j : (j + 1);
            if(j==0){
                // 菜单文字
                g.setClip(0, 50+19+j*25, 176, 25-12);
                g.drawImage(images[6], 88, -35, textAnchor);
            }
            else if(j==3){
                // 菜单文字
                g.setClip(0, 50+19+j*25, 176, 25-12);
                g.drawImage(images[6], 88, 50+19+j*25 - 3*25-16, textAnchor);
            }
            else
            {
                // 菜单文字
                g.setClip(0, 50+19+j*25, 176, 25-12);
                g.drawImage(images[6], 88, 50+19+j*25 - (decrease+1)*13, textAnchor);
            }
        }
    } 

    /**
     * 按宽度把文字折成多行, '&' 强制换行, '~' 也可作为断行处
     */
    public static String[] wrapText(Font font, String str, int lcd){
        // Allocates about three slots per screen-width of text, never fewer than 10. For example,
        // 600 px of text with lcd 170 gives 600/170 = 3, times 3 = 9, raised to 10. The array
        // doubles below if more lines are needed.
        int totalLen = str.length();
        int height = font.stringWidth(str)/lcd;
        height*=3;//hack,用以避免过小时出现异常
        if(height<10) height =10;
        String[] args = new String[height];
        boolean force = false;
        
        int i = 0, k = 0;
        int offset = 0, end = 0;
        
        // newLine always holds the next '&' not yet used, or totalLen once none are left.
        int newLine = str.indexOf('&');
        if(-1==newLine)
            newLine = totalLen;
        do{
            int space = str.indexOf("~",offset+1);            
            // The next break is whichever comes first: a space or a '~'. With neither left, the
            // break is the end of the string.
            offset = str.indexOf((int)' ', offset+1);  
            if(-1==offset)
                offset = totalLen;   
            if(space!=-1&&space<offset)
                offset = space;                    
             // end is the break after offset, so the test below can check whether one more word
             // still fits on the line.
             if(-1!=offset){
                 space = str.indexOf("~",offset+1); 
                 end = str.indexOf((int)' ', offset+1);             
                if(-1==end)end = totalLen;   
                if(space!=-1&&space<end)
                    end = space;                  
                 if(newLine!=totalLen){
                     int nextline = str.indexOf('&', offset+1);
                     
                     //是为了计算是不是要折行
                     if(nextline < end)
                         end = nextline;
                 }
             }

            // A forced break at '&' wins over the word break. At the end of the string newLine
            // equals totalLen, so the last chunk is always forced out rather than left unemitted.
            if(newLine <= offset){
                force = true;
                offset = newLine;
                newLine = str.indexOf('&',newLine+1);
                if(-1==newLine)newLine = totalLen;
            }

            // Lines are emitted only here. Text keeps building up across words until a forced
            // break comes or the next word would overflow lcd.
            if(force == true || lcd < font.substringWidth(str, i, end - i)){
                force = false;              
				// A single chunk wider than the screen is cut character by character until it fits
				// within lcd - 10. The cut character is not dropped: the decrement below undoes
				// the increment at the loop's end, so the next line starts on that character.
				if(lcd < font.substringWidth(str, i, offset-i))
				{  
				  do
					{
						     offset--;
					}
				  while(lcd - 10 < font.substringWidth(str, i, offset - i));
				   args[k] = str.substring(i,offset);
					offset--;
				}
				else{
					// Normal case: the line ends before the break character. The increment at the
					// loop's end then skips that space, '~' or '&'.
					args[k] = str.substring(i,offset);
					//判断有没有加~的空格符号

				    int kaohao=args[k].indexOf(126);
					if(kaohao != -1)
					{
                    	// Only the first '~' (character 126) in the line is removed. A '~' marks a
                    	// break point and is not shown.
                    	args[k] = args[k].substring(0,kaohao) + args[k].substring(kaohao+1);
				    }
				}
                  
            k++;            
            // Grows the array by doubling while keeping the lines already stored, so k never
            // indexes past the end.
            if(k >= height){
                String[] temp = new String[height];
                System.arraycopy(args, 0, temp, 0, height);
                //多分配一些空间
                height<<=1;
                args = new String[height];
                System.arraycopy(temp, 0, args, 0, temp.length);
                temp = null;
            }
            offset++;
            i = offset;
            }
        }while(offset < totalLen); 
        // Trims the result to exactly the k lines produced.
        String[] lastArgs = new String[k]; 
        System.arraycopy(args, 0, lastArgs, 0, k);
        return lastArgs;        
    } 
    
    private void paintPanel(Graphics g) {
        // 背景
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 176, 208);

        // 背景长方型
        g.setColor(3, 0, 130);
        g.fillRect(0, 24*2, 176, 27*5);

        // 长方型边框线
        g.setColor(0xff, 0xff, 0xff);
        g.drawLine(0x01, 27*2, 174, 27*2);
        g.drawLine(0x01, 27*2, 0x01, 178);
        g.drawLine(0x01, 178, 175, 178);
        g.drawLine(174, 27*2, 174, 178);

        // 上边图片
        g.drawImage(images[4], 26, 10, imageAnchor);

        // 滚动条
        g.setColor(0xff, 0xff, 0xff);
        g.fillRect(167, 85+menuFrame*1, 5, menuTextY);

        // 滚动条上方
        g.setClip(166, 77, 7, 7);
        g.drawImage(images[22], 166, 77, imageAnchor);

        // 滚动条下方
        g.setClip(166, 170, 7, 7);
        g.drawImage(images[22], 166, 163, imageAnchor);
    }   

    /** 
     * 帮助说明画面
     * 模式说明/按键说明/客户服务
     * */     
    private void paintHelp(Graphics g) { 

        paintPanel(g);
        // 移动数值
        int leftShift = ballSpeed, rightShift = ballSpeed;

        if (helpMode == 0) {
            leftShift = 0;
        } else if (helpMode == 2) {
            rightShift = 0;
        }

        // 标题左右的箭头
        g.setClip(0, 0, 176, 208);
        g.setClip(44 - leftShift * 2, 66, 4, 6 - 1);
        g.drawImage(images[19], 44 - leftShift * 2, 66, 16 | 4);
        g.setClip(128 + rightShift * 2, 66, 4, 6 - 1);
        g.drawImage(images[19], 124 + rightShift * 2, 66, 16 | 4);
        g.setClip(0, 0, 176, 208);

        // 标题
        if (helpMode == 0) {
            drawOutlinedText(g, "模式说明", 88, 50+6, 0xff0000, 0xffffff, textAnchor, font);
            g.setColor(0xff, 0xff, 0xff);

            // 文字显示区域
            g.setClip(0, 77, 176, 100);

            int len = 9;
            int y = 77;

            // Text is cut into slices of a fixed character count, not pixel width. Each slice is
            // 20 px lower, and the whole block scrolls up 20 px per menuFrame.
            for (int pos = 0; pos < introText.length() - len; pos += len) 
            {
                drawOutlinedText(g, introText.substring(pos, pos + len), 84, y-menuFrame*20, 0xffffff, 0x000000, textAnchor, font);
                y += 20;
            }
        } else if (helpMode == 1) 
        {
            drawOutlinedText(g, "按键说明", 88, 50+6, 0xff0000, 0xffffff, textAnchor, font);
            g.setColor(0xff, 0xff, 0xff);
            g.setClip(0, 77, 176, 100);

            int len = 10; 
            int y = 77;

            for (int pos = 0; pos < helpText.length() - len; pos += len) 
            {
                drawOutlinedText(g, helpText.substring(pos, pos + len), 84, y-menuFrame*20, 0xffffff, 0x000000, textAnchor, font);
                y += 20;
            }
        } else if (helpMode == 2) {
          
            drawOutlinedText(g, "客户服务", 88, 50+6, 0xff0000, 0xffffff, textAnchor, font);
            drawOutlinedText(g, "客户服务电话：", 88, (50+5)+22, 0xffffff, 0x000000, textAnchor, font);
            drawOutlinedText(g, "000-0000-0000：", 88, (50+5)+42, 0xffffff, 0x000000, textAnchor, font);
            drawOutlinedText(g, "客户服务EMAIL：", 88,(50+5)+62, 0xffffff, 0x000000, textAnchor, font);
            drawOutlinedText(g, "help@support.example：", 88, (50+5)+82, 0xffffff, 0x000000, textAnchor, font);
        }
    }    
    
    
    /** 
     * 画竖向的进度条
     * */     
    private void paintProgressBar(Graphics g, int height, int width,
                                  int start, int end, int total, int borderColor, int fillColor, int barColor) {
        // Maps start and end from 0..total onto the bar's pixel height. For example, height 100,
        // total 50, start 10, end 20 gives top 20 and length 20. total must not be zero, or the
        // integer division throws.
        int top = (height * start) / total;
        // end is clamped so the filled part never runs past the frame.
        if (end > total) {
            end = total;
        }
        g.setColor(borderColor);  
        //外框
        g.fillRect(174 - width, 27, width, height);

        g.setColor(fillColor);
        //里面涂满填充色
        g.fillRect(175 - width, 28, width - 2, height - 2);

        g.setColor(barColor);
        //画计量结果所在矩形
        g.fillRect(175 - width, 27 + top + 1, width - 2, (height * end) / total - top);  
       
    }  
    
    public int paintTextLines(Graphics g,int top,int yOffset,Font font,String[] lines,int x,int topY,int anchor){
        //top => y起始处
        //x => x起始处
        //lines => 每一行所要显示的内容

        int fontHeight = font.getHeight();
        // 只画从 firstVisibleLine 起的 visibleLines 行
        for(int j = firstVisibleLine; j < firstVisibleLine + visibleLines; ++j){

            if(j >= lines.length) break;

            int px = x;
            int py = top + (j - firstVisibleLine) * fontHeight;

            g.drawString(lines[j],px,py,anchor);

        }
        // topY is returned as given; the drawing does not change it.
        return topY;
    }

    private void paintCredits(Graphics g)
    {
        paintPanel(g);
        
        int corX=0,corY=50+7,corWidth=176,corHeight=120;
        // The 120-px clip shows six 20-px credit lines at a time, and creditScroll moves the list
        // up one line per step.
        g.setClip(corX,corY,corWidth,corHeight);   
      
        drawOutlinedText(g, "发行:",84, corY-creditScroll*20, 0xffffff, 0x000000, textAnchor, font);
        drawOutlinedText(g, "样例数码传媒",88, corY+20-creditScroll*20, 0xffffff, 0x000000, textAnchor, font);
        drawOutlinedText(g, "工作室",88, corY+20*2-creditScroll*20, 0xffffff, 0x000000, textAnchor, font);
        drawOutlinedText(g, "www.publisher.example",88, corY+20*3-creditScroll*20, 0xffffff, 0x000000, textAnchor, font);
        drawOutlinedText(g, "制作商：", 88, corY+20*4-creditScroll*20, 0xffffff, 0x000000, textAnchor, font);
        drawOutlinedText(g, "范例互动娱乐",88, corY+20*5-creditScroll*20, 0xffffff, 0x000000, textAnchor, font);
        drawOutlinedText(g, "工作室",88, corY+20*6-creditScroll*20, 0xffffff, 0x000000, textAnchor, font);
        drawOutlinedText(g, "WEB网站",88, corY+20*7-creditScroll*20, 0xffffff, 0x000000, textAnchor, font);
        drawOutlinedText(g, "www.studio.example",88, corY+20*8-creditScroll*20, 0xffffff, 0x000000, textAnchor, font);
        drawOutlinedText(g, "WAP网站：",88, corY+20*9-creditScroll*20, 0xffffff, 0x000000, textAnchor, font);
        drawOutlinedText(g, "wap.studio.example", 88, corY+20*10-creditScroll*20, 0xffffff, 0x000000, textAnchor, font);
        
    }
    
    /** 
     * 比赛选项画面
     * */   
    private void paintMenu(Graphics g) {
        
        // top centres images[9] in the 208-px screen. Every menu position below is offset by it.
        int top =(208-images[9].getHeight() )/2;
        drawBannerWithCurtain(g, 1, top);
        
        if (choice2 == 0) {
            
            // Rows are 33 px apart (11-px stripe plus 22 px gap).
            for (int j = 0; j < 3; j++) {
                // 菜单条纹
                g.setClip(0, 0+top+58 + 17 + j * 11 + j * 22, 176, 11);
                g.drawImage(images[1], 0, 0+top+58 + 17 + j * 11 + j * 22, imageAnchor);
            }
            g.setClip(0, 0+top+58 + 17 + cursor * 11 + cursor * 22, 176, 11);
            g.drawImage(images[1], 0, 0+top+58 + 17 + cursor * 11 + cursor * 22 - 11, imageAnchor);

            // 菜单文字
            for (int k = 0; k < 3; k++) {
                g.setClip(0, 0+top+59 + k * 22 + k * 11, 176, 11 + 2);
                g.drawImage(images[13], 88, 0+top+59 + k * 22 + k * 11 - k * 13, textAnchor);
            }
            // 单双打选项
            g.setClip(0, 0+top+74, 176, 13);
            g.drawImage(images[14], 88, 0+top+74 - currentPlayer * 13, textAnchor);

            // 赛制选项
            drawDigits(g, 3, barWidth, 85, 0+top+109, 0x04);
            g.setClip(82, 0+top+140, 13, 13);
            // level picks a 13-px frame of images[2]: level 1 shows the top frame, and level 0 the
            // one below it.
            g.drawImage(images[2], 82, 0+top+140 - (1 - level) * 13, imageAnchor);
        } else
        if (choice2 == 1) {
            
            // 条纹
            g.setClip(0, 0+top+99,
                      176, 11);
            g.drawImage(images[1], 0, 0+top+99, imageAnchor);

            // 菜单文字和光标
            g.setClip(0, 0+top+99,
                      176, 11);
            g.drawImage(images[1], 0, 0+top+99 - 11, imageAnchor);
            g.setClip(0, 0+top+99 - 16,
                      176, 13);
            g.drawImage(images[13], 88, 0+top+99 -
                        16 - 13, textAnchor);
            // 赛制选项
            drawDigits(g, 3, barWidth, 85, top+99,
                       0x04);
        }
    } 
    
    /** 
     * 比分画面
     * */     
    private void paintScoreScreen(Graphics g, int n_num) {
        int top =(208-images[9].getHeight() )/2;
        drawBannerWithCurtain(g, 7, top);
        
        drawPlayerBadge(g, n_num, 36, 104+top);

        drawPanel(g, n_num, 74, 84+top, true);
    }   
    
    /** 
     * 两项选择画面
     * */     
    private void paintSelectScreen(Graphics g) {
        int top =(208-images[9].getHeight() )/2;
        drawBannerWithCurtain(g, 4, top);
        // 选项标题
        g.setClip(0, 74+top, 176, 13);
        g.drawImage(images[3] ,88, 74+top-26, textAnchor);
        
        // 菜单背景横条
        for (int k = 0; k < 2; k++) {
            g.setClip(0, 0+top+80 + 18 + k * 11 + k * 14, 176, 11);
            g.drawImage(images[1], 0, 0+top+80 + 18 + k * 11 + k * 14, imageAnchor);
        }
        // 当前光标
        g.setClip(0, 0+top+98 + cursor * 11 + cursor * 14, 176, 11);
        g.drawImage(images[1], 0, 0+top+98 + cursor * 11 + cursor * 14 - 11, imageAnchor);

        // 画图片
        for (int k = 0; k < 2; k++) {
            g.setClip(0, 0+top+80 + k * 11 + 17 + k * 14, 176, 11 + 2);
           
            // Row k shows frame k of images[2], taken from 13-px strips.
            g.drawImage(images[2], 88, 0+top+80 + k * 11 + 17 + k * 14 - k * 13, textAnchor);
        }
    } 
    
    
    /** 
     * 比赛画面
     * */   
    private void paintGameScreen(Graphics g) {
        drawBackground(g);
        if (animating) {
            g.setColor(0, 0, 0);

            // While finished2 is false, the avatar frames are 1 px taller at top and bottom.
            int pad = !finished2 ? 1 : 0;
            // 画上边界
            g.setClip(0, 0 + 66 - scoreTotal, 176, 2);
            g.drawImage(images[0], 0, 0 + 66 - scoreTotal, imageAnchor);
            //画可见区域
            for (int row = 0; row < (missCount - 4) / 25 + 1; row++) {
                if (row == (missCount - 4) / 25) {
                    g.setClip(0, 0 + 66 - scoreTotal + 2 + row * 25, 176, (missCount - 4) % 25);
                    g.drawImage(images[0], 0, 0 + 66 - scoreTotal + 2 + row * 25 - 2, imageAnchor);
                } else {
                    g.setClip(0, 0 + 66 - scoreTotal + 2 + row * 25, 176, 25);
                    g.drawImage(images[0], 0, 0 + 66 - scoreTotal + 2 + row * 25 - 2, imageAnchor);
                }
            }   
            //画下边界
            g.setClip(0, 0 + 66 - scoreTotal + 2 + missCount - 4, 176, 2);
            // The lower edge reuses images[0] drawn 25 px higher than the body, so a different
            // band of the texture shows there.
            g.drawImage(images[0], 0, 0 + 66 - scoreTotal + 2 + missCount - 4 - 2 - 25, imageAnchor);
            //画头像边框
            g.setClip(firstSlotX - comboCount - 1, 0 + firstSlotY - leftPadY - pad, firstSlotWidth + 2, firstSlotHeight + pad * 2);
            g.fillRect(firstSlotX - comboCount - 1, 0 + firstSlotY - leftPadY - pad, firstSlotWidth + 2, firstSlotHeight + pad * 2);

            g.setClip(rightX + bestCombo - 1, 0 + rightY - bonusPoints - pad, pauseTimer + 2, levelIndex + pad * 2);
            g.fillRect(rightX + bestCombo - 1, 0 + rightY - bonusPoints - pad, pauseTimer + 2, levelIndex + pad * 2);
            //画选手头像
            g.setClip(firstSlotX - comboCount, 0 + firstSlotY - leftPadY, firstSlotWidth, firstSlotHeight);
            // Avatar images begin at index 41. firstSlot and rightAvatarIndex must keep 41 + index
            // inside images.
            g.drawImage(images[41 + firstSlot], firstSlotX - comboCount, 0 + firstSlotY - leftPadY - leftOffsetY, imageAnchor);

            g.setClip(rightX + bestCombo, 0 + rightY - bonusPoints, pauseTimer, levelIndex);
            g.drawImage(images[41 + rightAvatarIndex], rightX + bestCombo, 0 + rightY - bonusPoints - hitStreak, imageAnchor);
        } else {

            // 画上边条纹
            drawBorderBand(g, 0, 0 + 66);

            // 双方选手图标
            drawPlayerBadge(g, firstSlot, 40, 103);
            drawPlayerBadge(g, rightAvatarIndex, 134, 103);
            g.setClip(72, 85, 34, 10);
            g.drawImage(images[31], 72, 85, imageAnchor);
            g.setClip(72, 96 + 10, 34, 12);
            g.drawImage(images[31], 72, 96, imageAnchor);

            // 画赛制
            drawDigits(g, 2, choice + 1, 86, 125, 0x04);
        }
    }  
  
    private String getRoundName(int round) {
        // Rounds 0 to 4 have names; any other value gives an empty string.
        switch (round) {
            case 0:
                return "第一回合";
            case 1:
                return "第二回合";
            case 2:
                return "第三回合";
            case 3:
                return "半决赛";
            case 4:
                return "决赛";
            default:
                return "";
        }
    }

    /** 
     * 游戏中的选项画面
     * */       
    private void paintPlay(Graphics g) {
        drawBackground(g);
        if (counter > ballRadius) {

            drawBorderBand(g, 0, 0 + 66);

            g.setClip(0, 0 + 70 + 4, 176, 13);
            // choice2 picks which 13-px frame of images[3] is shown as the title.
            if (choice2 == 0) {
                g.drawImage(images[3], 88, 0 + 70 + 4 - 13, textAnchor);
            } else
            if (choice2 == 1) {
                g.drawImage(images[3], 88, 0 + 70 + 4, textAnchor);
            }

            for (int k = 0; k < 2; k++) {
                g.setClip(0, 0 + 98 + k * 11 + k * 14, 176, 11);
                g.drawImage(images[1], 0, 0 + 98 + k * 11 + k * 14, imageAnchor);
            }

            // Same highlight trick: images[1] is shifted up 11 px inside an 11-px clip.
            g.setClip(0, 0 + 98 + cursor * 11 + cursor * 14, 176, 11);
            g.drawImage(images[1], 0, 0 + 98 + cursor * 11 + cursor * 14 - 11, imageAnchor);

            for (int k = 0; k < 2; k++) {
                g.setClip(0, 0 + 97 + k * 11 + k * 14, 176, 11 + 2);
                g.drawImage(images[2], 88, 0 + 97 + k * 11 + k * 14 - k * 13, textAnchor);
            }
        } else {
            drawAnimFrame(g);

            drawServeBanner(g);

            drawPlayer(g);

            drawBorderBand(g, 0, 0 + 66);

            drawPlayerBadge(g, firstSlot, 40, 103);

            drawPips(g);

            g.setClip(77, 98, 49, 13);
            g.drawImage(images[30], 77, 85, imageAnchor);
        }
    }

    /** 
     * 比赛开始(准备)画面
     * */    
    private void paintBoard(Graphics g) {
        drawBackground(g);

        drawAnimFrame(g);

        drawServeBanner(g);

        drawPlayer(g);

        drawBorderBand(g, 0, 0 + 66);

        drawPlayerBadge(g, firstSlot, 40, 103);

        drawPips(g);

        g.setClip(77, 98, 49, 13);
        g.drawImage(images[30], 77, 98, imageAnchor);
        if (counter > ballRadius) {

        }
    }   
    
    // 显示本局结果
    private void paintResult(Graphics g) {
        drawBackground(g);

        g.setClip(0, 40 + 11, 176, 11);
        g.drawImage(images[1], 0, 40 + 11 - 11, imageAnchor);

        g.setClip(0, 50, 176, 13);
        g.drawImage(images[14], 88, 50, textAnchor);

        g.setClip(0, 50 + 21, 176, 11 + 66);
        drawBorderBand(g, 0, 71);

        drawPlayerBadge(g, firstSlot, 31, 113);

        g.setClip(82, 88, 50, 26);
        g.drawImage(images[33], 82, 88, imageAnchor);

        g.setClip(63, 128, 85, 13);
        g.drawImage(images[32], 63, 128, imageAnchor);

        drawDigits(g, 1, choices[0] + 1, 150, 131, 0x04);
        if (counter > ballRadius) {

        }
    }      
    
    private void paintGameOver(Graphics g) {
        // Shifts the whole layout vertically; every y below adds it.
        final int offset = 0;
        //画背景
        drawBackground(g);
        g.setClip(0, 50 + offset, 176, 11);
        g.drawImage(images[1], 0, 39 + offset, imageAnchor);
        g.setClip(0, 150 + offset, 176, 11);
        g.drawImage(images[1], 0, 139 + offset, imageAnchor);
        // Clip is reset to the full screen so the badge and later text are not cut by the last
        // stripe clip.
        g.setClip(0, 0, 176, 208);
        //画选手
        drawPlayerBadge(g, firstSlot, 88, 92 + offset);
        g.setClip(0, 49 + offset, 176, 13);
        g.drawImage(images[34], 88, 49 + offset, textAnchor);
        g.setClip(0, 208 - 86 + offset, 176, 26);
        g.drawImage(images[35], 88, 208 - 86 + offset, textAnchor);
        g.setClip(0, 0, 176, 208);
        // Uses a large system font for this title only, not the canvas font.
        drawOutlinedText(g, "游戏结束", 88, (1 + 9) + offset, 0xffffff, 0x000000, Graphics.TOP | Graphics.HCENTER, Font.getFont(
                Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
    }

}
