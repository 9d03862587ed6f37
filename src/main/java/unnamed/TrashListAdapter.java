/*
 * Adapter that turns a tree of trash scan results into list rows, choosing one of four row kinds
 * from the node's depth. getView reuses a recycled row only when its tagged ViewHolder has the
 * same row kind; otherwise it builds a new row and wires its checkbox to read that holder at click
 * time. Each call then binds the node's data to the row and refreshes the holder, so clicks report
 * the item, tick state and row kind from the latest bind to SelectionListener. Clicks on the
 * header row go to ClearListener, and showHidden decides whether sub items of type 322 show a
 * checkbox.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dratetor.cleansdk.sdk.utils.SystemUtils;
import com.dratetor.cleansdk.trashclear.TrashCategory;
import com.dratetor.cleansdk.trashclear.TrashInfo;
import com.quanenia.mobilesafe.ui.common.row.CommonListRowF3;
import com.dravotor.view.scan.Level1View;
import com.dravotor.view.scan.Level2View;
import com.dravotor.view.scan.Level3View;

import free.clean.phone.turbo.cleaner.R;

public class TrashListAdapter extends TreeListView.Adapter {
	public Context context;
	/**
	 * 0 gives category rows a checkbox listener and lets leaf items stay selectable; other values
	 * may show leaves with a disabled checkbox.
	 */
	public int level = 0;
	/**
	 * A level-one node whose data is this exact object, compared by reference, is drawn as the
	 * header row, and its size sets the header text.
	 */
	public TrashInfo trashInfo = new TrashInfo();
	public int arrowTextColor;
	/**
	 * Null by default, so header clicks do nothing until it is set.
	 */
	public ClearListener clearListener = null;
	public TrashIconProvider iconProvider;
	/**
	 * Used to look up an app name for sub items that have no description.
	 */
	public PackageManager packageManager;
	/**
	 * While false, sub items of type 322 show no checkbox; reset turns it back off.
	 */
	public boolean showHidden;

	/**
	 * Type 1 and 2 rows skip the call while this is null or their item is whitelisted.
	 */
	public SelectionListener selectionListener;

	/**
	 * Level 0 gives category rows a checkbox listener. Other levels show unselectable leaf items
	 * with a disabled, unticked checkbox.
	 */
	public TrashListAdapter( Context context , int level) {
		this.context = context;
		this.level = level;
		packageManager = context.getPackageManager();
		this.iconProvider = new TrashIconProvider( this.context );
		int arrowTextColorNormal = context.getResources().getColor( R.color.common_color_1 );
		arrowTextColor = context.getResources().getColor( R.color.common_color_2 );
        showHidden = false;
	}

    @Override
    public void reset() {
        // Cleared before the superclass reset runs, so hidden items start out hidden again.
        showHidden = false;
        super.reset();
    }

	public TrashInfo getTrashInfo() {
		return trashInfo;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the four values, 0 to 3, that getItemViewType can return.
		return 4;
	}

	// 0: category, 1: trash item, 2: sub item, 3: carefully header
	@Override
	public int getItemViewType( TreeListView.Node item ) {
		// Depth maps to row kind: a level 1 node gives 0, level 2 gives 1 and level 3 gives 2.
		int r = item.getLevel() - 1;
		if (r == 0) {
			if (item.getData() == trashInfo) {
				r = 3;
			}
		}

		return r;
	}

	public interface SelectionListener {
        void onCheckBoxClick(TreeListView.Node item, boolean checked, int viewType);
	}

	public void setSelectionListener(SelectionListener listener ) {
		selectionListener = listener;
	}

	public interface ClearListener {
		void onHeaderClick();
	}

        /**
         * Stored as the row's tag; the checkbox listeners read it when clicked, so they report
         * whatever was last bound to the row.
         */
        public static class ViewHolder {
		public boolean checked;
		public TreeListView.Node item;
		public View view;
		/**
		 * -1 marks a holder that has not been bound yet.
		 */
		public int viewType = -1;
		public boolean whiteListed;
	}

	/**
	 * Builds the header row without its left part and with a full-width divider; a click reaches
	 * clearListener only when one is set.
	 */
	public CommonListRowF3 createCarefullyHeader(Context context) {
        CommonListRowF3 row3 = new CommonListRowF3( context );
        row3.setText(context.getResources().getString(R.string.sysclear_trash_header_carefully_name));
        row3.setLeftVisible( false );
        row3.setArrowTextColor( arrowTextColor );
        row3.setDividerVisible( true );
        row3.setDividerLeftPadding( false );

        row3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( clearListener != null ) {
                    clearListener.onHeaderClick();
                }
            }
        }) ;
        return row3;
	}

    @Override
	public View getView( final int position, View oldView, ViewGroup parent, final TreeListView.Node item ) {
        View newView = null;
		final int viewType = getItemViewType( item );
		getItem( position );
		// Example: a category row passed back for a sub item row has a different kind, so it is
		// not reused and a new row is built.
		if ( oldView != null ) {
			ViewHolder oldHolder = (ViewHolder)oldView.getTag();
			if ( oldHolder != null && oldHolder.viewType == viewType) {
				newView = oldView;
			}
		}

		if ( newView == null ) {
			final ViewHolder newHolder = new ViewHolder();
			if ( viewType == 0 ) {
				Level1View level1View = new Level1View( context);
				newView = level1View;
				// Only adapter level 0 wires the category checkbox to the listener.
				if ( this.level == 0 ) {
					level1View.setCheckBoxOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							selectionListener.onCheckBoxClick(newHolder.item, newHolder.checked, newHolder.viewType);
						}
					});
				}
				newView.setTag( newHolder );
			} else if ( viewType == 1 ) {
				Level2View level2View = new Level2View( context);
				newView = level2View;
				level2View.setCheckBoxOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicks on whitelisted items are ignored.
						if (selectionListener != null && !newHolder.whiteListed) {
							selectionListener.onCheckBoxClick(newHolder.item, newHolder.checked, newHolder.viewType);
						}
					}
				});
				newView.setTag( newHolder );
            } else if ( viewType == 2 ) {
				Level3View level3View = new Level3View( context );
				newView = level3View;
				level3View.setCheckBoxOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selectionListener != null && !newHolder.whiteListed) {
							selectionListener.onCheckBoxClick(newHolder.item, newHolder.checked, newHolder.viewType);
						}
					}
				});
				newView.setTag( newHolder );
			}
			else if ( viewType == 3 ) {
				Logger2.log( "kcc", "***************************   LEVEL1_CAREFULLY" );
				newView = createCarefullyHeader(this.context);
				newView.setTag( newHolder );
			}
		}
		// Every new row gets its holder as tag above, so this reads the holder for reused and new
		// rows alike.
		ViewHolder vh = (ViewHolder)newView.getTag();
		if ( viewType == 0 ) {
			Level1View level1View = (Level1View)newView;
			TrashCategory trash = (TrashCategory)item.getData();
			if ( item.isExpanded() ) {
				level1View.setArrowUp();
			} else {
				level1View.setArrowDown();
			}
			level1View.setText(trash.desc);
			level1View.setChecked( trash.isSelectedAll );
			level1View.setSelectInfo( trash.selectedCount, trash.count );

            Log.i("kcc" , "trash:::" + trash.type + "  hehe:" + trash.desc );
            // A category with zero total size hides the size text; otherwise both the selected and
            // the total size are formatted and shown.
            if ( trash != null && trash.size == 0 ) {
                level1View.setSizeVisibility( false );
            }  else {
                level1View.setSizeVisibility( true );
                level1View.setSizeText(FileSizeFormatter.format(trash.selectedSize), FileSizeFormatter.format(trash.size));
            }

			// Keeps the holder in step with this bind so the click listener reports the current
			// selection.
			vh.checked = trash.isSelectedAll;
			vh.item = item;
			vh.view = newView;
			vh.viewType = 0;

		} else if ( viewType == 1 ) {
			Level2View level2View = (Level2View)newView;
			TrashInfo info = (TrashInfo)item.getData();
			// The category is read from the parent node, one level up.
			TrashCategory trash = (TrashCategory)item.getParent().getData();
			level2View.setImageDrawable(iconProvider.getIcon(trash, info));

            level2View.setText(iconProvider.getTitle(this.level, trash, info));

            // This branch shows a disabled, unticked checkbox.
            if ( (this.level != 0) && item.isLeaf() && !iconProvider.isSelectable(trash, info)) {
                level2View.setCheckBoxEnable( false );
                level2View.setChecked( false );
            } else {
                if ( info.isInWhiteList ) {
                    level2View.setCheckBoxEnable( false );
                } else {
                    level2View.setCheckBoxEnable( true );
                    level2View.setChecked( info.isSelected );
                }
            }

            vh.checked = info.isSelected;
			vh.item = item;
			vh.view = newView;
			// Stored so the click listener can skip whitelisted items.
			vh.whiteListed = info.isInWhiteList;
			vh.viewType = 1;
            if ( info != null && info.size == 0 ) {
                level2View.setSizeVisibility( false );
            } else {
                level2View.setSizeVisibility( true );
                level2View.setSize(FileSizeFormatter.format(info.size));
            }
        } else if ( viewType == 2 ){
			Level3View systemCacheItem = (Level3View)newView;
			TrashInfo info = (TrashInfo)item.getData();
			// Sub items sit two levels below their category node.
			TrashCategory trash = (TrashCategory)item.getParent().getParent().getData();
			// A category of type 35 loads an app icon into the row's image view; all others take
			// the provider's drawable.
			if ( trash.type == 35 ) {
				iconProvider.loadAppIcon( info , systemCacheItem.getImageView() );
            }  else {
				systemCacheItem.setImageDrawable(iconProvider.getIcon(trash, info));
			}

            String pkgName = info.desc;
            // TextUtils.isEmpty covers both null and "", so either falls back to the app name
            // found from packageName.
            if(TextUtils.isEmpty(pkgName)) {
                pkgName = SystemUtils.getAppName(info.packageName, packageManager);
			}

			systemCacheItem.setText(pkgName);

            if (info != null && info.size == 0) {
                systemCacheItem.setSizeVisibility(false);
            } else {
                systemCacheItem.setSizeVisibility(true);
                systemCacheItem.setSize(FileSizeFormatter.format(info.size));
            }

            // Type 322 items show a checkbox only while showHidden is true.
            if ( info.type == 322 && !showHidden) {
                systemCacheItem.setCheckBoxsetVisibility( false );
            } else {
                systemCacheItem.setCheckBoxsetVisibility( true );
                if (info.isInWhiteList) {
                    systemCacheItem.setCheckBoxEnable(false);
                } else {
                    systemCacheItem.setCheckBoxEnable(true);
                    systemCacheItem.setChecked(info.isSelected);
                }
            }
			vh.checked = info.isSelected;
			vh.item = item;
			vh.view = newView;
			vh.whiteListed = info.isInWhiteList;
			vh.viewType = 2;
        } else if ( viewType == 3 ){
            CommonListRowF3 carefully = (CommonListRowF3) newView;
            vh.viewType = 3;
            // A positive size is shown in arrowTextColor; zero or a negative size shows the prefix
            // and the negated size, so -2048 is formatted as 2048.
            if ( trashInfo.size > 0 ) {
                carefully.setArrowText( FileSizeFormatter.format(trashInfo.size) );
                carefully.setArrowTextColor( arrowTextColor );
            } else {
                carefully.setArrowText( context.getString( R.string.sysclear_carefully_selected_prefix ) + " " + FileSizeFormatter.format(-trashInfo.size) );
                carefully.setArrowTextColor( context.getResources().getColor(R.color.common_color_1) );
            }
        }
        // Applied on every bind, to new and reused rows alike, from the current configuration.
        newView.setLayoutDirection(context.getResources().getConfiguration().getLayoutDirection());

		return newView;
	}
}
