/*
 * Sizes and fills a fixed set of image views inside one container so that a list of one to nine
 * image paths appears in one of five arrangements. The constructor runs initViews, which looks up
 * every view by id once and sets its width and height from the screen width minus 24dp and a 5dp
 * gap. setImages then picks an arrangement from the list size, shows that group, hides the other
 * four and hands each path to the shared ImageLoader. A count label reading "N张" is shown only
 * when the chosen arrangement has fewer slots than the list has paths, as with 2, 5, 7 or 8 paths.
 */
package com.talridex.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.talridex.activity.R;

import java.util.List;

/**
 * @desc 自定义控件，用来显示1-9张图片
 */
public class NineImageGrid {

	private Context context;
	//容器布局
	private RelativeLayout containerLayout;
	//单张图片的ImageView
	private ImageView singleImage;
	//多张图片的大布局
	private RelativeLayout threeLayout;
	/**
	 * Shown for four or five paths; the two fields below are shown for six to eight paths and for
	 * exactly nine paths.
	 */
	private RelativeLayout fourLayout;
	private RelativeLayout sixLayout;
	private RelativeLayout nineLayout;
	//图片区域的宽度
	private int itemSize;
	//相隔的空隙
	private int spacing; 
	//三张图片的布局
	private ImageView threeImage1;
	private ImageView threeImage2;
	private ImageView threeImage3;
	//四张到五张图片的布局
	private ImageView fourImage1;
	private ImageView fourImage2;
	private ImageView fourImage3;
	private ImageView fourImage4;
	//六张到八张图片的布局
	private ImageView sixImage1;
	private ImageView sixImage2;
	private ImageView sixImage3;
	private ImageView sixImage4;
	private ImageView sixImage5;
	private ImageView sixImage6;
	//九张图片的布局
	private ImageView nineImage1;
	private ImageView nineImage2;
	private ImageView nineImage3;
	private ImageView nineImage4;
	private ImageView nineImage5;
	private ImageView nineImage6;
	private ImageView nineImage7;
	private ImageView nineImage8;
	private ImageView nineImage9;
	//图片数量显示
	private TextView countText;
	//图片加载的显示配置
	private DisplayImageOptions displayOptions = ImageOptionsUtil.getOptions(0, R.drawable.image_loading, ImageScaleType.EXACTLY_STRETCHED, true, true);
	
	/**
	 * The container is stored before initViews because setImages hides it directly for oversized
	 * lists. Every id looked up in initViews must exist inside this container, or getLayoutParams
	 * fails on a null view; each view's params must be RelativeLayout.LayoutParams, or the cast
	 * fails.
	 */
	public NineImageGrid(Context context,RelativeLayout containerLayout){
		this.containerLayout = containerLayout;
		initViews(context, containerLayout);
	}
	
	/**
	 * @desc 初始化各个视图布局
	 * 
	 * @param context
	 * @param containerLayout
	 */
	public void initViews(Context context, RelativeLayout containerLayout) {
		this.context = context;
		//设置图片区域的宽度和间隔
		int padding = 24;
		int columnImage = 5;
		// itemSize is the full usable width, and every tile size below is derived from it. For
		// example, if the screen width is 1080px and 24dp converts to 72px, itemSize is 1008.
		itemSize = (CommonUtils.getScreenSize(context)[0] - CommonUtils.dpToPx(context, (float)padding)); 
		// If 5dp converts to 15px, spacing is 15; the examples below use itemSize 1008 and spacing
		// 15.
		spacing = CommonUtils.dpToPx(context, (float)columnImage);
		//单张大图片
		singleImage = (ImageView)containerLayout.findViewById(R.id.single_image);
		LayoutParams singleLp = (LayoutParams)singleImage.getLayoutParams();
		// The single image is a square as wide as the whole image area: 1008 by 1008 in the
		// example.
		singleLp.width = itemSize;
		singleLp.height = itemSize;
		singleImage.setLayoutParams(singleLp);
		//三个小图片的布局
		threeLayout = (RelativeLayout)containerLayout.findViewById(R.id.three_layout);
		threeImage1 = (ImageView)containerLayout.findViewById(R.id.three_image1);
		LayoutParams threeLp1 = (LayoutParams)threeImage1.getLayoutParams();
	    // The large tile of the three-image group is two thirds of the area: 1008 * 2 / 3 = 672.
	    threeLp1.width = itemSize * 2 / 3;
	    threeLp1.height = itemSize * 2 / 3;
	    threeImage1.setLayoutParams(threeLp1);
	    threeImage2 = (ImageView)containerLayout.findViewById(R.id.three_image2);
	    LayoutParams threeLp2 = (LayoutParams)threeImage2.getLayoutParams();
	    // Each small tile is a third of the area less half a gap: 1008 / 3 - 15 / 2 = 336 - 7 =
	    // 329. Two small tiles plus one gap come to 673, within a pixel of the large tile, because
	    // integer division drops the remainders.
	    threeLp2.width = itemSize / 3 - spacing / 2;
	    threeLp2.height = itemSize / 3 - spacing / 2;
	    threeImage2.setLayoutParams(threeLp2);
	    threeImage3 = (ImageView)containerLayout.findViewById(R.id.three_image3);
	    LayoutParams threeLp3 = (LayoutParams)threeImage3.getLayoutParams();
	    threeLp3.width = itemSize / 3 - spacing / 2;
	    threeLp3.height = itemSize / 3 - spacing / 2;
	    threeImage3.setLayoutParams(threeLp3);
	    //四个小图片的布局
	    fourLayout = (RelativeLayout)containerLayout.findViewById(R.id.four_layout);
	    fourImage1 = (ImageView)containerLayout.findViewById(R.id.four_image1);
	    LayoutParams fourLp1 = (LayoutParams)fourImage1.getLayoutParams();
	    fourLp1.width = itemSize;
	    // The top image of the four-image group spans the full width and is as tall as two small
	    // tiles plus one gap: (2016 - 15) / 3 = 667.
	    fourLp1.height = (itemSize * 2 - spacing) / 3 ;
	    fourImage1.setLayoutParams(fourLp1);
	    fourImage2 = (ImageView)containerLayout.findViewById(R.id.four_image2);
	    LayoutParams fourLp2 = (LayoutParams)fourImage2.getLayoutParams();
	    // Small tiles are a third of the width left after two gaps: (1008 - 30) / 3 = 326. Three
	    // tiles and two gaps fill exactly 978 + 30 = 1008 here, though other widths can lose up to
	    // 2px to rounding.
	    fourLp2.width = (itemSize - spacing * 2) / 3;
	    fourLp2.height = (itemSize - spacing * 2) / 3;
	    fourImage2.setLayoutParams(fourLp2);
	    fourImage3 = (ImageView)containerLayout.findViewById(R.id.four_image3);
	    LayoutParams fourLp3 = (LayoutParams)fourImage3.getLayoutParams();
	    fourLp3.width = (itemSize - spacing * 2) / 3;
	    fourLp3.height = (itemSize - spacing * 2) / 3;
	    fourImage3.setLayoutParams(fourLp3);
	    fourImage4 = (ImageView)containerLayout.findViewById(R.id.four_image4);
	    LayoutParams fourLp4 = (LayoutParams)fourImage4.getLayoutParams();
	    fourLp4.width = (itemSize - spacing * 2) / 3;
	    fourLp4.height = (itemSize - spacing * 2) / 3;
	    fourImage4.setLayoutParams(fourLp4);
	    //六个小图片的布局
	    sixLayout = (RelativeLayout)containerLayout.findViewById(R.id.six_layout);
	    sixImage1 = (ImageView)containerLayout.findViewById(R.id.six_image1);
	    LayoutParams sixLp1 = (LayoutParams)sixImage1.getLayoutParams();
	    // The large square of the six-image group uses the same 667 as the four-image banner
	    // height, which equals two small tiles plus one gap: 326 * 2 + 15 = 667.
	    sixLp1.width = (itemSize * 2 - spacing) / 3;
	    sixLp1.height = (itemSize * 2 - spacing) / 3;
	    sixImage1.setLayoutParams(sixLp1);
	    sixImage2 = (ImageView)containerLayout.findViewById(R.id.six_image2);
	    LayoutParams sixLp2 = (LayoutParams)sixImage2.getLayoutParams();
	    // The five remaining tiles of this group share the 326 size of the four-image group, so
	    // tiles line up across layouts.
	    sixLp2.width = (itemSize - spacing * 2) / 3;
	    sixLp2.height = (itemSize - spacing * 2) / 3;
	    sixImage2.setLayoutParams(sixLp2);
	    sixImage3 = (ImageView)containerLayout.findViewById(R.id.six_image3);
	    LayoutParams sixLp3 = (LayoutParams)sixImage3.getLayoutParams();
	    sixLp3.width = (itemSize - spacing * 2) / 3;
	    sixLp3.height = (itemSize - spacing * 2) / 3;
	    sixImage3.setLayoutParams(sixLp3);
	    sixImage4 = (ImageView)containerLayout.findViewById(R.id.six_image4);
	    LayoutParams sixLp4 = (LayoutParams)sixImage4.getLayoutParams();
	    sixLp4.width = (itemSize - spacing * 2) / 3;
	    sixLp4.height = (itemSize - spacing * 2) / 3;
	    sixImage4.setLayoutParams(sixLp4);
	    sixImage5 = (ImageView)containerLayout.findViewById(R.id.six_image5);
	    LayoutParams sixLp5 = (LayoutParams)sixImage5.getLayoutParams();
	    sixLp5.width = (itemSize - spacing * 2) / 3;
	    sixLp5.height = (itemSize - spacing * 2) / 3;
	    sixImage5.setLayoutParams(sixLp5);
	    sixImage6 = (ImageView)containerLayout.findViewById(R.id.six_image6);
	    LayoutParams sixLp6 = (LayoutParams)sixImage6.getLayoutParams();
	    sixLp6.width = (itemSize - spacing * 2) / 3;
	    sixLp6.height = (itemSize - spacing * 2) / 3;
	    sixImage6.setLayoutParams(sixLp6);
	    //九个小图片的布局
	    nineLayout = (RelativeLayout)containerLayout.findViewById(R.id.nine_layout);
	    nineImage1 = (ImageView)containerLayout.findViewById(R.id.nine_image1);
	    LayoutParams nineLp1 = (LayoutParams)nineImage1.getLayoutParams();
	    // All nine tiles are the same 326 square, giving three rows of three that fill the width
	    // with two gaps per row.
	    nineLp1.width = (itemSize - spacing * 2) / 3;
	    nineLp1.height = (itemSize - spacing * 2) / 3;
	    nineImage1.setLayoutParams(nineLp1);
	    nineImage2 = (ImageView)containerLayout.findViewById(R.id.nine_image2);
	    LayoutParams nineLp2 = (LayoutParams)nineImage2.getLayoutParams();
	    nineLp2.width = (itemSize - spacing * 2) / 3;
	    nineLp2.height = (itemSize - spacing * 2) / 3;
	    nineImage2.setLayoutParams(nineLp2);
	    nineImage3 = (ImageView)containerLayout.findViewById(R.id.nine_image3);
	    LayoutParams nineLp3 = (LayoutParams)nineImage3.getLayoutParams();
	    nineLp3.width = (itemSize - spacing * 2) / 3;
	    nineLp3.height = (itemSize - spacing * 2) / 3;
	    nineImage3.setLayoutParams(nineLp3);
	    nineImage4 = (ImageView)containerLayout.findViewById(R.id.nine_image4);
	    LayoutParams nineLp4 = (LayoutParams)nineImage4.getLayoutParams();
	    nineLp4.width = (itemSize - spacing * 2) / 3;
	    nineLp4.height = (itemSize - spacing * 2) / 3;
	    nineImage4.setLayoutParams(nineLp4);
	    nineImage5 = (ImageView)containerLayout.findViewById(R.id.nine_image5);
	    LayoutParams nineLp5 = (LayoutParams)nineImage5.getLayoutParams();
	    nineLp5.width = (itemSize - spacing * 2) / 3;
	    nineLp5.height = (itemSize - spacing * 2) / 3;
	    nineImage5.setLayoutParams(nineLp5);
	    nineImage6 = (ImageView)containerLayout.findViewById(R.id.nine_image6);
	    LayoutParams nineLp6 = (LayoutParams)nineImage6.getLayoutParams();
	    nineLp6.width = (itemSize - spacing * 2) / 3;
	    nineLp6.height = (itemSize - spacing * 2) / 3;
	    nineImage6.setLayoutParams(nineLp6);
	    nineImage7 = (ImageView)containerLayout.findViewById(R.id.nine_image7);
	    LayoutParams nineLp7 = (LayoutParams)nineImage7.getLayoutParams();
	    nineLp7.width = (itemSize - spacing * 2) / 3;
	    nineLp7.height = (itemSize - spacing * 2) / 3;
	    nineImage7.setLayoutParams(nineLp7);
	    nineImage8 = (ImageView)containerLayout.findViewById(R.id.nine_image8);
	    LayoutParams nineLp8 = (LayoutParams)nineImage8.getLayoutParams();
	    nineLp8.width = (itemSize - spacing * 2) / 3;
	    nineLp8.height = (itemSize - spacing * 2) / 3;
	    nineImage8.setLayoutParams(nineLp8);
	    nineImage9 = (ImageView)containerLayout.findViewById(R.id.nine_image9);
	    LayoutParams nineLp9 = (LayoutParams)nineImage9.getLayoutParams();
	    nineLp9.width = (itemSize - spacing * 2) / 3;
	    nineLp9.height = (itemSize - spacing * 2) / 3;
	    nineImage9.setLayoutParams(nineLp9);
	    //图片数量显示
	    countText = (TextView)containerLayout.findViewById(R.id.image_button);
	}
	
	/**
	 * @desc 按图片数量选择对应的布局并显示，超过九张时隐藏整个容器
	 */
	public void setImages(List<String> imagePaths){
		// A null or empty list returns without touching any view, so whatever an earlier call
		// showed stays on screen.
		if(imagePaths != null && imagePaths.size() > 0){
			// Sizes that share an arrangement fall through to the same binder. For example, 7 goes
			// to bindSixToEight, and 10 or more reaches the default.
			switch (imagePaths.size()) {
			case 1:
				bindOneOrTwo(imagePaths);
				break;
			case 2:
				bindOneOrTwo(imagePaths);
				break;
			case 3:
				bindThreeImages(imagePaths);
				break;
			case 4:
				bindFourOrFive(imagePaths);
				break;
			case 5:
				bindFourOrFive(imagePaths);
				break;
			case 6:
				bindSixToEight(imagePaths);
				break;
			case 7:
				bindSixToEight(imagePaths);
				break;
			case 8:
				bindSixToEight(imagePaths);
				break;
			case 9:
				bindNineImages(imagePaths);
				break;
			default:
				// More than nine paths hides the whole container rather than any single group. No
				// code in this class sets the container visible again, so later calls with smaller
				// lists only switch groups inside it.
				containerLayout.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	/**
	 * @desc 绑定一到两张图片
	 */
	private void bindOneOrTwo(List<String> imagePaths){
		// Every binder sets all five groups' visibility, not just its own, because an earlier call
		// on the same views may have left another group showing.
		singleImage.setVisibility(View.VISIBLE);
		threeLayout.setVisibility(View.GONE);
	    fourLayout.setVisibility(View.GONE);
	    sixLayout.setVisibility(View.GONE);
	    nineLayout.setVisibility(View.GONE);
	    // Only the first path is loaded even when two are given. The label below is the only sign
	    // of the second image.
	    ImageLoader.getInstance().displayImage(imagePaths.get(0), singleImage, displayOptions);
	    // The text is set even for one path, where the label is then hidden, so the text always
	    // matches the current list.
	    countText.setText(imagePaths.size() + "张");
	    // One path fills the only slot, so the label is hidden. Two paths leave one unshown, so
	    // "2张" is displayed.
	    if(imagePaths.size() == 1){
	    	countText.setVisibility(View.GONE);
	    }else{
	    	countText.setVisibility(View.VISIBLE);
	    }
	}
	
	/**
	 * @desc 绑定三张图片
	 */
	private void bindThreeImages(List<String> imagePaths){
		singleImage.setVisibility(View.GONE);
		threeLayout.setVisibility(View.VISIBLE);
	    fourLayout.setVisibility(View.GONE);
	    sixLayout.setVisibility(View.GONE);
	    nineLayout.setVisibility(View.GONE);
	    // The three paths map in order to the large tile and then the two small tiles. ImageLoader
	    // loads each one asynchronously using the shared options.
	    ImageLoader.getInstance().displayImage(imagePaths.get(0), threeImage1, displayOptions);
	    ImageLoader.getInstance().displayImage(imagePaths.get(1), threeImage2, displayOptions);
	    ImageLoader.getInstance().displayImage(imagePaths.get(2), threeImage3, displayOptions);
	    // With exactly three paths every image has a slot, so the label is hidden and its text is
	    // left unchanged from any earlier call.
	    countText.setVisibility(View.GONE);
	}
	
	/**
	 * @desc 绑定四张到五张图片
	 */
	private void bindFourOrFive(List<String> imagePaths){
		singleImage.setVisibility(View.GONE);
		threeLayout.setVisibility(View.GONE);
	    fourLayout.setVisibility(View.VISIBLE);
	    sixLayout.setVisibility(View.GONE);
	    nineLayout.setVisibility(View.GONE);
	    // Only indices 0 to 3 are loaded, into the banner and then the three small tiles, so a
	    // fifth path is never displayed.
	    ImageLoader.getInstance().displayImage(imagePaths.get(0), fourImage1, displayOptions);
	    ImageLoader.getInstance().displayImage(imagePaths.get(1), fourImage2, displayOptions);
	    ImageLoader.getInstance().displayImage(imagePaths.get(2), fourImage3, displayOptions);
	    ImageLoader.getInstance().displayImage(imagePaths.get(3), fourImage4, displayOptions);
	    countText.setText(imagePaths.size() + "张");
	    // With four paths all are shown and the label is hidden. With five, the label reads "5张"
	    // to signal the extra image.
	    if(imagePaths.size() == 4){
	    	countText.setVisibility(View.GONE);
	    }else{
	    	countText.setVisibility(View.VISIBLE);
	    }
	}
	
	/**
	 * @desc 绑定六张到八张图片
	 */
	private void bindSixToEight(List<String> imagePaths){
		singleImage.setVisibility(View.GONE);
		threeLayout.setVisibility(View.GONE);
	    fourLayout.setVisibility(View.GONE);
	    sixLayout.setVisibility(View.VISIBLE);
	    nineLayout.setVisibility(View.GONE);
	    // The six slots take indices 0 to 5 in order, with the first path in the large square.
	    // Paths 7 and 8, when present, are not loaded.
	    ImageLoader.getInstance().displayImage(imagePaths.get(0), sixImage1, displayOptions);
	    ImageLoader.getInstance().displayImage(imagePaths.get(1), sixImage2, displayOptions);
	    ImageLoader.getInstance().displayImage(imagePaths.get(2), sixImage3, displayOptions);
	    ImageLoader.getInstance().displayImage(imagePaths.get(3), sixImage4, displayOptions);
	    ImageLoader.getInstance().displayImage(imagePaths.get(4), sixImage5, displayOptions);
	    ImageLoader.getInstance().displayImage(imagePaths.get(5), sixImage6, displayOptions);
	    countText.setText(imagePaths.size() + "张");
	    // Six paths fill every slot, so the label is hidden. For seven or eight the label shows
	    // the full count, such as "8张".
	    if(imagePaths.size() == 6){
	    	countText.setVisibility(View.GONE);
	    }else{
	    	countText.setVisibility(View.VISIBLE);
	    }
	}
	
	/**
	 * @desc 绑定九张图片
	 */
	private void bindNineImages(List<String> imagePaths){
		singleImage.setVisibility(View.GONE);
		threeLayout.setVisibility(View.GONE);
	    fourLayout.setVisibility(View.GONE);
	    sixLayout.setVisibility(View.GONE);
	    nineLayout.setVisibility(View.VISIBLE);
	    // Indices 0 to 8 map one-to-one onto the nine tiles in order. setImages only calls this
	    // method with exactly nine paths, so every get is in range.
	    ImageLoader.getInstance().displayImage(imagePaths.get(0), nineImage1, displayOptions);
	    ImageLoader.getInstance().displayImage(imagePaths.get(1), nineImage2, displayOptions);
	    ImageLoader.getInstance().displayImage(imagePaths.get(2), nineImage3, displayOptions);
	    ImageLoader.getInstance().displayImage(imagePaths.get(3), nineImage4, displayOptions);
	    ImageLoader.getInstance().displayImage(imagePaths.get(4), nineImage5, displayOptions);
	    ImageLoader.getInstance().displayImage(imagePaths.get(5), nineImage6, displayOptions);
	    ImageLoader.getInstance().displayImage(imagePaths.get(6), nineImage7, displayOptions);
	    ImageLoader.getInstance().displayImage(imagePaths.get(7), nineImage8, displayOptions);
	    ImageLoader.getInstance().displayImage(imagePaths.get(8), nineImage9, displayOptions);
	    // All nine images are visible, so the label is hidden. Its text is not reset and keeps
	    // whatever an earlier call set.
	    countText.setVisibility(View.GONE);
	}
}
