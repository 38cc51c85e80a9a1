/*
 * Home screen layout: a logo above a horizontally paged row of cards. p_init inflates the layout
 * and binds the logo and pager outlets. Outside layout previews it also gives the pager an adapter
 * with four card fragments and a scroll listener that pushes a parallax offset into every card
 * that has a view. Each onMeasure sizes the pager's height, the vertical margins and the pager's
 * side padding from the space below the logo. The normal RelativeLayout measure then uses those
 * values.
 */
package com.teltavex.shapeswipe.android;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltavex.libalchemy.DimensionHelpers;
import com.teltavex.libalchemy.LayoutHelpers;
import com.teltavex.libalchemy.LayoutOutlet;

import java.util.ArrayList;

public class HomeMainView extends RelativeLayout
{

	public HomeMainView(Context context)
	{
		super(context);

		this.p_init();
	}

	public HomeMainView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.p_init();
	}

	public HomeMainView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		this.p_init();
	}

	@LayoutOutlet(R.id.logo)
	private ImageView m_logoImageView = null;
	@LayoutOutlet(R.id.cardViewPager)
	private ViewPager m_cardViewPager = null;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		this.setMeasuredDimension(width, height);

		// Must run before super.onMeasure, because it only edits layout params and padding and
		// relies on that measure to apply them.
		this.p_relayoutSubviews();

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void p_init()
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());

		View view = inflater.inflate(R.layout.view_homemain, this);

		if( view == null )
		{
			Log.e("HomeMainView", "Invalid view!");
			return;
		}

		LayoutHelpers.attachOutletsToViewForObject(view, this);

		// With clipToPadding off, neighbouring cards show in the side padding; the padding and
		// page margin set here are replaced on the first measure by p_relayoutSubviews.
		m_cardViewPager.setClipToPadding(false);
		m_cardViewPager.setPadding(100, 0, 100, 0);
		m_cardViewPager.setPageMargin(50);

		if( isInEditMode() == false )
		{
			// setup pager view

			MainActivity mainActivity = (MainActivity)this.getContext();

			FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();

			final PageAdapter pageAdapter = new PageAdapter(fragmentManager, mainActivity);

			m_cardViewPager.setAdapter(pageAdapter);

			// While the pager scrolls, each card is told its offset from the centred page.
			m_cardViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
			{
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
				{
					p_updateParallaxOfPages(pageAdapter);
				}
			});
		}
	}

	/**
	 * The amount is in pixels, the unit of the cards' margins: positive for a card left of the
	 * centred page, 0 once it is centred. Cards without a view yet are skipped.
	 */
	private void p_updateParallaxOfPages(PageAdapter pageAdapter)
	{
		// With padding 148, page width 784 and page margin 37, page 1 sits at left 969. Its amount
		// is -821 at rest and reaches 0 once scrollX is 821, while page 0 goes from 0 to 821.
		int centredPageLeft = m_cardViewPager.getScrollX() + m_cardViewPager.getPaddingLeft();

		for (int i = 0; i < pageAdapter.getCount(); i++)
		{
			// getItem returns the adapter's stored instances, so these are the fragments the pager
			// shows.
			ParallaxFragment fragment = (ParallaxFragment)pageAdapter.getItem(i);
			if (fragment.getView() != null)
			{
				fragment.setParallaxAmount(centredPageLeft - fragment.getView().getLeft());
			}
		}
	}

	private void p_relayoutSubviews()
	{
		int availableViewHeight = this.getMeasuredHeight();
		int availableViewWidth = this.getMeasuredWidth();

		int logoHeight = m_logoImageView.getMeasuredHeight();

		availableViewHeight -= logoHeight;

		// 50 dp of gap below the logo, converted to pixels for the current screen density.
		int logoPadding = DimensionHelpers.convertDPTOPixels(this.getContext(), 50);

		availableViewHeight -= logoPadding;

		// widescreen calculations
		int cardWidth = (int)(availableViewWidth * 0.725);
		int maxCardHeight = (int) (cardWidth * 1.4); // 1.4x ratio

		// determine card size
		int cardHeight = Math.min(availableViewHeight, maxCardHeight);

		int remainingHeight = availableViewHeight - cardHeight;

		// Example: 1080 × 1800 with a 300 px logo and 150 px padding leaves 1350. cardWidth 783
		// caps the height at 1096, so 254 remains and topBottomPadding is 50. The logo gets 50 on
		// top and the pager 100 above and below.
		int topBottomPadding = remainingHeight / 5;

		p_setRelativeLayoutMarginsTopBottom(m_logoImageView, topBottomPadding, 0);
		p_setRelativeLayoutMarginsTopBottom(m_cardViewPager, topBottomPadding * 2, topBottomPadding * 2);

		p_setRelativeLayoutHeight(m_cardViewPager, cardHeight);

		// 0.1375 per side is half of the 0.275 left by the 0.725 card width. A pager 1080 wide
		// thus gets padding 148 and pages 784 wide, close to cardWidth, with a page gap of 37; the
		// width used is the pager's last measured one.
		int pageMargin = (int)(m_cardViewPager.getMeasuredWidth() * 0.1375 );
		m_cardViewPager.setPadding(pageMargin, 0, pageMargin, 0);
		// Set only on a change: the pager restarts a running page scroll on every call, and the
		// cards' parallax relayouts this view while pages scroll.
		if (m_cardViewPager.getPageMargin() != pageMargin / 4)
		{
			m_cardViewPager.setPageMargin(pageMargin / 4);
		}
	}

	/**
	 * Edits the params in place without requesting a layout, so it only takes effect when called
	 * before a measure, as onMeasure does; a null view or params are skipped.
	 */
	void p_setRelativeLayoutMarginsTopBottom(View view, int marginTop, int marginBottom)
	{
		if( view == null ) return;

		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

		RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams)layoutParams;

		if( relativeLayoutParams == null )
		{
			Log.e("HomeMainView", "Not a RelativeLayout");
			return;
		}

		relativeLayoutParams.bottomMargin = marginBottom;
		relativeLayoutParams.topMargin = marginTop;
	}

	void p_setRelativeLayoutHeight(View view, int height)
	{
		if( view == null ) return;

		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

		RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams)layoutParams;

		if( relativeLayoutParams == null )
		{
			Log.e("HomeMainView", "Not a RelativeLayout");
			return;
		}

		relativeLayoutParams.height = height;
	}


	/**
	 * Keeps one fixed list of four fragments in pager order: normal game, timed game, options,
	 * info.
	 */
	private static class PageAdapter extends FragmentPagerAdapter
	{
		private MainActivity m_mainActivity = null;
		private ArrayList<Fragment> m_fragments = null;

		public PageAdapter(FragmentManager fragmentManager, MainActivity mainActivity)
		{
			super(fragmentManager);

			// Set before the list is built, because the anonymous ArrayList's initializer block
			// reads m_mainActivity.
			m_mainActivity = mainActivity;

			m_fragments = new ArrayList<Fragment>() {{
				add(HomeGameCardFragment.create(m_mainActivity, HomeGameCardFragment.GameType.Normal));
				add(HomeGameCardFragment.create(m_mainActivity, HomeGameCardFragment.GameType.Timed));

				// The activity serves as the options card's delegate, so MainActivity implements
				// HomeOptionsCardFragmentDelegate.
				add(HomeOptionsCardFragment.create(m_mainActivity));
				add(HomeInfoCardFragment.create());
			}};
		}

		@Override
		public Fragment getItem(int position)
		{
			// Returns the same instance on every call, which p_updateParallaxOfPages depends on.
			return m_fragments.get(position);
		}

		@Override
		public int getCount()
		{
			return m_fragments.size();
		}
	}
}
