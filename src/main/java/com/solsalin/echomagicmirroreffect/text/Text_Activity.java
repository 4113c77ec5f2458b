/*
 * An activity where the user types a line of text, styles it and returns it as a bitmap. onCreate
 * reads the screen size, opens the text dialog, sizes the panels as fractions of the screen, and
 * wires seek bars for size, shadow and spacing. It also fills a pattern strip for shaders and
 * builds font and color tile galleries. The five bottom tabs share onClick, which shows one
 * options panel and hides the rest. Every style change acts on text_view, and the Done menu item
 * draws it into Utils.txt_bitmap and finishes with result code 4.
 */
package com.solsalin.echomagicmirroreffect.text;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsalin.echomagicmirroreffect.R;
import com.solsalin.echomagicmirroreffect.Utils.Utils;
import com.solsalin.echomagicmirroreffect.adapters.Custom_Adapter;

public class Text_Activity extends AppCompatActivity implements View.OnClickListener
{
	private Letterspacingtextview text_view;
	/**
	 * Offset added to the size seek bar's progress, so sizes run from 10 to 44 dip once the max is
	 * 34. The same value seeds the bar's starting progress.
	 */
	int baseTextSize = 10;
	private SeekBar blur_seek_bar, blurx_seek_bar, blury_seek_bar, space_seek_bar;
	private Button format_button, font_button,shader_button,color_button, edit_button;
	private RelativeLayout format_layout, font_layout,shader_layout,color_layout, edit_layout;
	private EditText editText;
	private Custom_Adapter custom_adapter;
	private String[] colorCodes;
	/**
	 * Pattern drawables for the shader strip. The adapter is built from this array and a click
	 * indexes it by adapter position, so row i always maps to bgItems[i].
	 */
	private int[] bgItems = {R.drawable.pattern_1, R.drawable.pattern_2, R.drawable.pattern_3, R.drawable.pattern_4, R.drawable.pattern_5, R.drawable.pattern_6, R.drawable.pattern_7, R.drawable.pattern_8, R.drawable.pattern_9, R.drawable.pattern_10, R.drawable.pattern_11, R.drawable.pattern_12, R.drawable.pattern_13, R.drawable.pattern_14, R.drawable.pattern_15, R.drawable.pattern_16, R.drawable.pattern_17, R.drawable.pattern_18, R.drawable.pattern_19, R.drawable.pattern_20, R.drawable.pattern_21, R.drawable.pattern_22, R.drawable.pattern_23, R.drawable.pattern_24, R.drawable.pattern_25};
	private RelativeLayout text_view_layout, text_effect_layout, text_all_option_layout, text_size_layout,format_seek_bar_layout;
	private RecyclerView  text_shader_recyclerView;
	private SeekBar text_size_seek_bar;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Current text. onCreate sets a default, the edit dialog pre-fills it, and the OK button
	 * replaces it with the trimmed input.
	 */
	private String titleString;

	/**
	 * Font asset paths. Gallery tile i is bound to index i, and fontclick reads this field when a
	 * tile is tapped, so order and length must stay in step with the tiles built from it.
	 */
	String[] fontPaths = {"font/hellofont6.otf", "font/font1.ttf",  "font/f1.ttf",  "font/hellofont3.TTF",  "font/f2.ttf",  "font/f3.ttf",  "font/f4.ttf", "font/f5.ttf",  "font/hellofont4.otf", "font/hellofont5.ttf",
						  "font/hellofont1.ttf", "font/hellofont7.TTF", "font/hellofont8.ttf", "font/hellofont9.ttf","font/hellofont10.ttf", "font/hellofont11.otf",  "font/hellofont12.ttf", "font/hellofont13.ttf", "font/hellofont14.otf", "font/hellofont15.ttf",
						  "font/hellofont17.ttf", "font/hellofont18.otf", "font/hellofont19.ttf",  "font/hellofont20.ttf" };
	LinearLayout fontScrollLinear,colorScrollLinear;
	private RelativeLayout fontlay,colorlay;

	/**
	 * Clears the container first, so calling it again rebuilds the tiles rather than appending
	 * duplicates. Each tile is a square card a quarter of the screen width with 10px margins: on a
	 * 1080px screen that is 270x270, so the row scrolls past the fourth font.
	 */
	private void addFontGallery(final String[] fontPaths)
	{
		fontScrollLinear.removeAllViews();
		LayoutInflater inflator = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < fontPaths.length; i++)
		{
			View inflatedView = inflator.inflate(R.layout.font_gallery,null);
			CardView cardView = (CardView) inflatedView.findViewById(R.id.card_view);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth/4,screenWidth/4);
			params.setMargins(10,10,10,10);
			cardView.setLayoutParams(params);
			final TextView font_TextView = (TextView) inflatedView.findViewById(R.id.font_TextView);
			font_TextView.setText("ABC");
			font_TextView.setTextSize(30);
			font_TextView.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[i]));
			// The listener goes on the inflated root, so a tap anywhere in the tile selects the
			// font.
			fontclick(inflatedView, i);
			fontScrollLinear.addView(inflatedView);
		}
	}
	/**
	 * Uses the same tile layout as the font gallery, with the label hidden and the card filled
	 * from a hex code. The click handler reads the colorCodes field, not this parameter, so it
	 * must be passed that same array.
	 */
	private void addcolorGallery(String[] colorCodes)
	{
		colorScrollLinear.removeAllViews();
		LayoutInflater inflator = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < colorCodes.length; i++)
		{
			View inflatedView = inflator.inflate(R.layout.font_gallery,null);
			CardView cardView = (CardView) inflatedView.findViewById(R.id.card_view);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth/4,screenWidth/4);
			params.setMargins(3,3,3,3);
			cardView.setLayoutParams(params);
			final TextView font_TextView = (TextView) inflatedView.findViewById(R.id.font_TextView);
			font_TextView.setVisibility(View.GONE);
			// Color.parseColor takes "#RRGGBB" forms such as "#f47b1e".
			cardView.setBackgroundColor(Color.parseColor(colorCodes[i]));
			colorclick(cardView, i);
			colorScrollLinear.addView(inflatedView);
		}
	}

	/**
	 * A paint with a shader ignores its color, so the shader is removed first. Without that step,
	 * picking a color after a pattern would have no visible effect.
	 */
	private void colorclick(CardView cardView, final int j)
	{
		cardView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				text_view.getPaint().setShader(null);
				text_view.setTextColor(Color.parseColor(colorCodes[j]));
			}
		});
	}
	/**
	 * Draws a filled rectangle from (0,0) to width x height onto an 80x80 ARGB bitmap, so anything
	 * larger is clipped to 80x80. The color string is parsed as a decimal integer, not as a hex
	 * code.
	 */
	private Bitmap createBitmap(String color, int width, int height)
	{
		Bitmap mBitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mBitmap);
		Paint paint = new Paint();
		paint.setColor(Integer.parseInt(color));
		paint.setAntiAlias(true);
		canvas.drawRect(0, 0, width, height, paint);
		return mBitmap;
	}
	/**
	 * Builds a modal dialog that neither back nor an outside tap can dismiss, so the user must
	 * press OK or Cancel. editText is reassigned on every call and pre-filled with the current
	 * titleString.
	 */
	private void edit_text_dialog()
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.edit);
		editText = (EditText) dialog.findViewById(R.id.editText1);
		if (titleString != null)
		{
			editText.setText(titleString);
		}
		Button add = (Button) dialog.findViewById(R.id.editokbutton);
		Button cancel = (Button) dialog.findViewById(R.id.editcancelbutton);
		add.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Trimmed input becomes the shared text, and letter spacing is reset to 0 so the
				// new text starts unspaced.
				titleString = editText.getText().toString().trim();
				text_view.setText("" + titleString, TextView.BufferType.NORMAL);
				text_view.setLetterSpacing(0);
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancel ends the whole activity, not just the dialog. No result is set, so the
				// caller gets the default canceled result.
				dialog.cancel();
				finish();
			}
		});
		WindowManager wm = (WindowManager) Text_Activity.this.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		Window window = dialog.getWindow();
		// The dialog gets four fifths of the width and half the height: on 1080x1920 that is
		// 864x960.
		window.setLayout(width - width / 5, height - height / 2);
		dialog.show();
	}
	/**
	 * Binds tile j to fontPaths[j] and loads the typeface from assets again on each tap.
	 */
	private void fontclick(View inflatedView, final int j)
	{
		inflatedView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				text_view.setTypeface(Typeface.createFromAsset(getAssets(),fontPaths[j]));
			}
		});
	}
	/**
	 * Makes each tab icon a square of one fifteenth of the screen width, e.g. 72px on a 1080px
	 * screen. Editing the returned LayoutParams in place takes effect because this runs in
	 * onCreate, before the first layout pass.
	 */
	private void initialize_button()
	{
		edit_button = (Button) findViewById(R.id.edit_button);
		edit_button.getLayoutParams().height = screenWidth / 15;
		edit_button.getLayoutParams().width = screenWidth / 15;
		color_button = (Button) findViewById(R.id.color_button);
		color_button.getLayoutParams().height = screenWidth / 15;
		color_button.getLayoutParams().width = screenWidth / 15;
		shader_button = (Button) findViewById(R.id.shader_button);
		shader_button.getLayoutParams().height = screenWidth / 15;
		shader_button.getLayoutParams().width = screenWidth / 15;
		font_button = (Button) findViewById(R.id.font_button);
		font_button.getLayoutParams().height = screenWidth / 15;
		font_button.getLayoutParams().width = screenWidth / 15;
		format_button = (Button) findViewById(R.id.format_button);
		format_button.getLayoutParams().height = screenWidth / 15;
		format_button.getLayoutParams().width = screenWidth / 15;
	}
	/**
	 * Sizes the sections from full-screen pixels, with the multiply done first so integer division
	 * keeps precision: 1920*45/100 = 864. The middle area takes 80% and the tab bar 10%. Inside
	 * them, the text area takes 45%, effects 30%, size bar 8%, and the options and format panels
	 * 22% each. The five tabs are each a fifth of the width and route taps to onClick.
	 */
	private void initialize_layout()
	{
		RelativeLayout text_middle_layout = (RelativeLayout) findViewById(R.id.text_middle_layout);
		text_middle_layout.getLayoutParams().height = screenHeight * 80 / 100;
		text_middle_layout.getLayoutParams().width = screenWidth;
		RelativeLayout text_bottom_layout = (RelativeLayout) findViewById(R.id.text_bottom_layout);
		text_bottom_layout.getLayoutParams().height = screenHeight * 10 / 100;
		text_bottom_layout.getLayoutParams().width = screenWidth;
		text_view_layout = (RelativeLayout) findViewById(R.id.text_view_layout);
		text_view_layout.getLayoutParams().height = screenHeight * 45 / 100;
		text_view_layout.getLayoutParams().width = screenWidth;
		text_effect_layout = (RelativeLayout) findViewById(R.id.text_effect_layout);
		text_effect_layout.getLayoutParams().height = screenHeight * 30 / 100;
		text_effect_layout.getLayoutParams().width = screenWidth;
		text_size_layout = (RelativeLayout) findViewById(R.id.text_size_layout);
		text_size_layout.getLayoutParams().height = screenHeight * 8 / 100;
		text_size_layout.getLayoutParams().width = screenWidth;
		text_all_option_layout = (RelativeLayout) findViewById(R.id.text_all_option_layout);
		text_all_option_layout.getLayoutParams().height = screenHeight * 22 / 100;
		text_all_option_layout.getLayoutParams().width = screenWidth;
		format_seek_bar_layout = (RelativeLayout) findViewById(R.id.format_seek_bar_layout);
		format_seek_bar_layout.getLayoutParams().height = screenHeight * 22 / 100;
		format_seek_bar_layout.getLayoutParams().width = screenWidth;
		format_layout = (RelativeLayout) findViewById(R.id.format_layout);
		format_layout.getLayoutParams().height = screenHeight * 10 / 100;
		format_layout.getLayoutParams().width = screenWidth / 5;
		format_layout.setOnClickListener(this);
		font_layout = (RelativeLayout) findViewById(R.id.font_layout);
		font_layout.getLayoutParams().height = screenHeight * 10 / 100;
		font_layout.getLayoutParams().width = screenWidth / 5;
		font_layout.setOnClickListener(this);
		shader_layout = (RelativeLayout) findViewById(R.id.shader_layout);
		shader_layout.getLayoutParams().height = screenHeight * 10 / 100;
		shader_layout.getLayoutParams().width = screenWidth / 5;
		shader_layout.setOnClickListener(this);
		color_layout = (RelativeLayout) findViewById(R.id.color_layout);
		color_layout.getLayoutParams().height = screenHeight * 10 / 100;
		color_layout.getLayoutParams().width = screenWidth / 5;
		color_layout.setOnClickListener(this);
		edit_layout = (RelativeLayout) findViewById(R.id.edit_layout);
		edit_layout.getLayoutParams().height = screenHeight * 10 / 100;
		edit_layout.getLayoutParams().width = screenWidth / 5;
		edit_layout.setOnClickListener(this);

		fontlay = (RelativeLayout)findViewById(R.id.fontlay);
		// This is the linear layout where the Views will be added to add scroll
		fontScrollLinear = (LinearLayout) findViewById(R.id.font_scrolllinear);

		colorlay = (RelativeLayout)findViewById(R.id.colorlay);
		// This is the linear layout where the Views will be added to add scroll
		 colorScrollLinear = (LinearLayout) findViewById(R.id.color_scrolllinear);
	}
	/**
	 * Sets up a horizontal, fixed-size strip of pattern thumbnails. A tap builds a BitmapShader
	 * that tiles the pattern in both directions across the text glyphs.
	 */
	private void initialize_recycler_view()
	{
		text_shader_recyclerView = (RecyclerView) findViewById(R.id.text_shader_recyclerView);
		LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(Text_Activity.this, LinearLayoutManager.HORIZONTAL, false);
		text_shader_recyclerView.setLayoutManager(horizontalLayoutManagaer);
		text_shader_recyclerView.setHasFixedSize(true);
		custom_adapter = new Custom_Adapter(this, bgItems);
		text_shader_recyclerView.setAdapter(custom_adapter);
		text_shader_recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, text_shader_recyclerView, new ClickListener()
		{
			@Override
			public void onClick(View view, int position)
			{
				// Decodes the full pattern resource on every tap; nothing is cached.
				Bitmap btmp = BitmapFactory.decodeResource(getResources(), bgItems[position]);
				Shader shader = new BitmapShader(btmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				// The view is switched to a software layer before the shader goes onto its paint.
				text_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				text_view.getPaint().setShader(shader);
				// Setting the same text again makes the view redraw, so the new shader appears at
				// once.
				text_view.setText(text_view.getText());
			}
			@Override
			public void onLongClick(View view, int position)
			{
			}
		}));

	}
	/**
	 * The size bar starts at baseTextSize, but its listener is attached afterwards, so that
	 * initial value does not resize the text until the user moves the bar.
	 */
	private void initialize_seek_bar()
	{
		text_size_seek_bar = (SeekBar) findViewById(R.id.text_size_seek_bar);
		text_size_seek_bar.setProgress(baseTextSize);
		text_size_seek_bar.setMax(34);
		text_size_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Example: progress 20 gives 20 + 10 = 30 dip.
				text_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (progress + baseTextSize));
			}
		});

		blur_seek_bar = (SeekBar) findViewById(R.id.blur_seek_bar);
		// The three shadow bars go up to 20: blur radius, x offset and y offset, all in pixels.
		blur_seek_bar.setMax(20);
		blurx_seek_bar = (SeekBar) findViewById(R.id.blurx_seek_bar);
		blurx_seek_bar.setMax(20);
		blury_seek_bar = (SeekBar) findViewById(R.id.blury_seek_bar);
		blury_seek_bar.setMax(20);
		blur_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// setShadowLayer replaces the whole shadow, so each bar's handler rebuilds it from
				// all three current values. Example: blur 5, x 3, y 0 gives a red shadow of radius
				// 5 shifted 3px right. A radius of 0 removes the shadow layer.
				text_view.setShadowLayer(progress, blurx_seek_bar.getProgress(), blury_seek_bar.getProgress(), Color.RED);
				text_view.setText(text_view.getText()); }
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { } });
		blurx_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				text_view.setShadowLayer(blur_seek_bar.getProgress(), progress, blury_seek_bar.getProgress(), Color.RED);
				text_view.setText(text_view.getText());
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { } });
		blury_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				text_view.setShadowLayer(blur_seek_bar.getProgress(), blurx_seek_bar.getProgress(), progress, Color.RED);
				text_view.setText(text_view.getText());
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { } });
		// No max is set here, so the range comes from the layout or the SeekBar default.
		space_seek_bar = (SeekBar) findViewById(R.id.space_seek_bar);
		space_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// The raw progress is passed unscaled to the custom view's spacing setter.
				text_view.setLetterSpacing(progress);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
		});
	}
	/**
	 * Callback through which RecyclerTouchListener reports the row view and its adapter position
	 * for a tap or a long press.
	 */
	public interface ClickListener
	{
		void onClick(View view, int position);
		void onLongClick(View view, int position);
	}
	/**
	 * The format, shader, font and color panels are mutually exclusive: opening one hides the
	 * other three, and tapping the tab of an open panel hides it. The edit tab always opens the
	 * text dialog and then shows the format panel.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.format_layout:
				if(format_seek_bar_layout.getVisibility()==View.VISIBLE)
				{
					format_seek_bar_layout.setVisibility(View.GONE);
				}
				else
				{
					format_seek_bar_layout.setVisibility(View.VISIBLE);
					text_shader_recyclerView.setVisibility(View.GONE);
					fontlay.setVisibility(View.GONE);
					colorlay.setVisibility(View.GONE);
				}
				break;
			case R.id.edit_layout:
				edit_text_dialog();
				// The format panel is forced visible after the dialog opens, so the seek bars are
				// showing once the dialog closes.
				format_seek_bar_layout.setVisibility(View.VISIBLE);
				text_shader_recyclerView.setVisibility(View.GONE);
				fontlay.setVisibility(View.GONE);
				colorlay.setVisibility(View.GONE);
				break;
			case R.id.font_layout:
				if(fontlay.getVisibility()==View.VISIBLE)
				{
					fontlay.setVisibility(View.GONE);
				}
				else
				{
					format_seek_bar_layout.setVisibility(View.GONE);
					text_shader_recyclerView.setVisibility(View.GONE);
					fontlay.setVisibility(View.VISIBLE);
					colorlay.setVisibility(View.GONE);
				}
				break;
			case R.id.shader_layout:
				if(text_shader_recyclerView.getVisibility()==View.VISIBLE)
				{
					text_shader_recyclerView.setVisibility(View.GONE);
				}
				else
				{
					format_seek_bar_layout.setVisibility(View.GONE);
					text_shader_recyclerView.setVisibility(View.VISIBLE);
					fontlay.setVisibility(View.GONE);
					colorlay.setVisibility(View.GONE);
				}
				break;
			case R.id.color_layout:
				if(colorlay.getVisibility()==View.VISIBLE)
				{
					colorlay.setVisibility(View.GONE);
				}
				else
				{
					format_seek_bar_layout.setVisibility(View.GONE);
					text_shader_recyclerView.setVisibility(View.GONE);
					colorlay.setVisibility(View.VISIBLE);
					fontlay.setVisibility(View.GONE);
				}
				break;
		}
	}
	/**
	 * Order matters here. Screen metrics must be read before any initialize_* sizing, and
	 * colorCodes must be set before addcolorGallery. The dialog opens before text_view is looked
	 * up, which works because text_view is used only inside its click handlers, and those run
	 * after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_text);
		Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		// Clears any bitmap left in the shared static slot; in this activity only the Done item
		// fills it.
		Utils.txt_bitmap = null;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager()
			.getDefaultDisplay()
			.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		colorCodes = new String[]{"#b1bc20", "#71c9ca", "#f47b1e", "#f02e25", "#ee028b", "#00a4e4", "#ffd004", "#ff5d04", "#ec407a", "#ab46bc", "#26c7db", "#ffc928", "#9ccc66",};
		titleString = "Sample Studio";
		edit_text_dialog();
		text_view = (Letterspacingtextview) findViewById(R.id.text_view);
		// The text view takes 20% of the screen height, inside the 45% text area.
		text_view.getLayoutParams().height = screenHeight * 20 / 100;
		text_view.setText("" + titleString, TextView.BufferType.NORMAL);
		text_view.setTextColor(Color.WHITE);
		initialize_layout();
		initialize_button();
		initialize_seek_bar();
		initialize_recycler_view();
		addFontGallery(fontPaths);
		addcolorGallery(colorCodes);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.text_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Done renders text_view at its measured size into a new ARGB bitmap. Typeface, color, shader
	 * and shadow all come along because draw uses the view's own paint. The view must already be
	 * measured with a non-zero size for Bitmap.createBitmap to accept it. The bitmap is passed
	 * through the static Utils.txt_bitmap, not the result Intent, and the activity finishes with
	 * result code 4.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.text_done)
		{
			// Create a bitmap backed Canvas to draw the view into
			Utils.txt_bitmap = Bitmap.createBitmap(text_view.getMeasuredWidth(),
												   text_view.getMeasuredHeight(),
												   Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(Utils.txt_bitmap);
			text_view.draw(c);
			setResult(4);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Turns raw touches on the RecyclerView into ClickListener tap and long-press callbacks for
	 * the row under the finger, using a GestureDetector.
	 */
	class RecyclerTouchListener implements RecyclerView.OnItemTouchListener
	{
		private GestureDetector gestureDetector;
		private ClickListener clicklistener;
		public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final
									 ClickListener clicklistener) {
			this.clicklistener = clicklistener;
			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					// Returning true here makes the detector report the up event of a single tap,
					// which onInterceptTouchEvent treats as a click.
					return true;
				}
				@Override
				public void onLongPress(MotionEvent e) {
					// The row under the long-press point is found again here, because the detector
					// only supplies coordinates.
					View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
					if (child != null && clicklistener != null) {
						clicklistener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
					} } });
		}
		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			View child = rv.findChildViewUnder(e.getX(), e.getY());
			// Short-circuit order means the detector only sees events that land on a row. The
			// method always returns false, so the RecyclerView keeps scrolling and its children
			// still get every touch.
			if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
				clicklistener.onClick(child, rv.getChildAdapterPosition(child));
			} return false; }
		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {}
		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {} }
}
