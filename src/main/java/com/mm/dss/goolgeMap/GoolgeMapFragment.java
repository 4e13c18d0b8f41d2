/*
 * Shows GPS-tagged cameras and vehicles as markers on a Google map, and lets the user select one
 * to open its details, live view or recorded playback. Each camera move asks the server for
 * channels inside the visible bounds. Those results and pushed GPS changes go through
 * DeviceGpsInfoManager into addMarker or updateMark, which keep markerMap (szid to marker) and
 * gpsMap (marker to info) in step. Selecting a marker sets lastMarker and gives it its "_h" icon;
 * showEmapItemLayoutView then fills currentChannel and mCurrentChaExts, which the live, info and
 * playback buttons read. Playback runs through a time popup in GisMapHelper, a Handler message and
 * a QueryRecordTask, whose callback opens the player.
 */
package com.mm.dss.goolgeMap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dahua.common.utils.ToastUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.mm.dss.application.DssApplication;
import com.mm.dss.application.EventId;
import com.mm.dss.common.baseclass.BaseFragment;
import com.mm.dss.entity.DssPlayBackVo;
import com.mm.dss.exception.IDpsdkCoreException;
import com.mm.dss.gis.EmapCameraInfoActivity;
import com.mm.dss.gis.ui.SwitchButton;
import com.mm.dss.goolgeMap.task.GetGisChannelsTask;
import com.mm.dss.goolgeMap.task.GetGisSingleChannelTask;
import com.mm.dss.groupTree.GisMapGroupListActivity;
import com.mm.dss.groupTree.GroupListBaseActivity;
import com.mm.dss.groupTree.GroupTreeManager;
import com.mm.dss.groupTree.entity.ChannelInfo;
import com.mm.dss.groupTree.entity.ChannelInfoExt;
import com.mm.dss.live.GisLivePreviewActivity;
import com.mm.dss.mobile.R;
import com.mm.dss.playback.GisPlayBackActivity;
import com.mm.dss.playback.task.QueryRecordTask;
import com.mm.dss.util.LogFile;
import com.mm.dss.util.Utils;
import com.mm.dss.view.CommonTitle;
import com.mm.dss.webservice.entity.ChannelEntity;
import com.mm.dss.webservice.entity.QueryChannelsEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as listener for the title bar, the info panel buttons, the map, the location client and
 * three background tasks, so all these callbacks share the same marker maps and selection state.
 */
public class GoolgeMapFragment extends BaseFragment implements View.OnClickListener, CommonTitle.OnTitleClickListener,
		GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,
		GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
		QueryRecordTask.QueryRecordListener, GoogleMap.OnCameraChangeListener,
		GetGisChannelsTask.GetGisChannelsListener, GetGisSingleChannelTask.GetGisSingleChannelListener
{
	/**
	 * Marker icons: devices of type 3 get the car set and all others the camera set. Status 1
	 * picks the "_n" icon, any other status "_d", and the selected marker shows "_h".
	 */
	private final static int camera_icon_n = R.drawable.map_body_previewpoint_n;
	private final static int camera_icon_h = R.drawable.map_body_previewpoint_h;
	private final static int camera_icon_d = R.drawable.map_body_previewpoint_d;
	private final static int car_icon_n = R.drawable.map_body_carpoint_n;
	private final static int car_icon_h = R.drawable.map_body_carpoint_h;
	private final static int car_icon_d = R.drawable.map_body_carpoint_d;
	private View mEmapItemLayoutView;
	private ViewGroup mItemInfoLayout;
	private TextView mItemMainTitleTxt;
	private TextView mItemSubTitleTxt;
	private Button mMoreInfoBtn;
	private Button mLiveBtn;
	private Button mPlaybackBtn;
	CommonTitle titleView;
	private ProgressDialog mProgressDialog;
	/**
	 * Non-null while a record query runs; handleClickPlayback drops new requests until
	 * onQueryRecord clears it.
	 */
	private QueryRecordTask mQueryRecordTask;
	/**
	 * Playback request of the running query, kept so onQueryRecord can hand it to the player
	 * screen.
	 */
	private DssPlayBackVo mPlayBackVo;
	/**
	 * Counts extra showLoadingProgress calls made while the dialog was already up; each dismiss
	 * uses one up before the dialog closes.
	 */
	private int mLoadingCount;

	// Google Map
	private GoogleMap mMap;
	private LocationClient mLocationClient;
	private SwitchButton mSwitchBtn = null;
	private final int MAP_NORMAL_MODE = 0;
	private final int SATELLITE_MAP = 1;
	/**
	 * Tracks which map type is on screen so the switch button can toggle it; starts as the normal
	 * map, matching setButtonOn in getSwitchView.
	 */
	private int mapMode = MAP_NORMAL_MODE;
	private GisMapHelper mGisMapHelper = null;
	private Handler mHandler = null;
	/**
	 * Channel of the selected marker, set by showEmapItemLayoutView and cleared by onMapClick;
	 * without it gotoLive returns early and getCurrentChannelEntity returns null.
	 */
	private ChannelInfoExt currentChannel = null;
	/**
	 * Channels of the selected device, refilled on each selection and read by the playback popup,
	 * the car info screen and the live view; an index into this list is the chanPosition that
	 * playback messages carry.
	 */
	private ArrayList<ChannelInfoExt> mCurrentChaExts = new ArrayList<ChannelInfoExt>();
	/**
	 * Request code for the group list opened from the title bar, matched in onActivityResult.
	 */
	private final static int FROM_GOOLGE_MAP = 2000;
	/**
	 * Maps a channel szid to its marker; this map and gpsMap are written together only in
	 * addMarker, so every marker drawn there has an entry in both.
	 */
	private HashMap<String, Marker> markerMap = new HashMap<String, Marker>();
	/**
	 * Reverse lookup from a drawn marker to the GPS info it was created from; clicks on markers
	 * missing from this map are ignored.
	 */
	private HashMap<Marker, DeviceGpsInfo> gpsMap = new HashMap<Marker, DeviceGpsInfo>();
	private ArrayList<DeviceGpsInfo> deviceGpsList = null;
	private DssApplication.OnGpsChangeListener gpsChangeListener = null;
	/**
	 * The pattern "#" shows speed as a whole number, e.g. 42.6 becomes "43".
	 */
	DecimalFormat speedFormat = new DecimalFormat("#");
	/**
	 * Currently selected marker, or null; selections are compared by marker id string.
	 */
	private Marker lastMarker = null;

	// google service
	public boolean isGooglePlayServicesAvailable = false;
	private boolean mIsSearchFromWeb = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.goolgemap_fragment, null);
		titleView = (CommonTitle) view.findViewById(R.id.title);
		titleView.setOnTitleClickListener(this);
		mItemInfoLayout = (ViewGroup) view.findViewById(R.id.OverlayItemLayout);
		// The info panel is built in getItemInfoView and placed inside the overlay container; it
		// starts or stays hidden until a marker is selected.
		mItemInfoLayout.addView(getItemInfoView());
		getSwitchView(view);
		mIsSearchFromWeb = false;
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The title's right button opens the device search, so it is shown only when Play services
		// are usable; without them no location, GPS or map work starts.
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		if (result != ConnectionResult.SUCCESS)
		{
			isGooglePlayServicesAvailable = false;
			titleView.setRightVisible(View.GONE);
		}
		else
		{
			isGooglePlayServicesAvailable = true;
			titleView.setRightVisible(View.VISIBLE);
		}
		if (isGooglePlayServicesAvailable)
		{
			// Order on resume: connect location, register for GPS pushes, recolour existing
			// markers from stored status, then obtain the map if it is not yet held.
			setUpLocationClientIfNeeded();
			registerCarGpsListener();
			refreshDeviceStatus();
			setUpMapIfNeeded();
		}
		mIsSearchFromWeb = false;
	}

	public void getSwitchView(View view)
	{
		mSwitchBtn = (SwitchButton) view.findViewById(R.id.switchMapBtn);
		mSwitchBtn.setButtonOn();
		mSwitchBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clicks before the map is ready change nothing, so mapMode and the button state
				// stay in step with the map.
				if (mMap != null)
				{
					// toggle between normal and satellite map
					if (mapMode == MAP_NORMAL_MODE)
					{
						mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
						mapMode = SATELLITE_MAP;
						mSwitchBtn.setButtonOff();
					}
					else if (mapMode == SATELLITE_MAP)
					{
						mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						mapMode = MAP_NORMAL_MODE;
						mSwitchBtn.setButtonOn();
					}
				}
			}
		});
	}

	private void setUpMapIfNeeded()
	{
		if (mMap == null)
		{
			// getMap can return null while the map is not ready; mMap then stays null and the next
			// onResume tries again. Listeners are attached only on the call that first gets the
			// map.
			mMap = ((SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map))
					.getMap();
			if (mMap != null)
			{
				mMap.setOnCameraChangeListener(this);
				mMap.setMyLocationEnabled(true);
				mMap.setOnMyLocationButtonClickListener(this);
				mMap.setOnMarkerClickListener(this);
				mMap.setOnMapClickListener(this);
			}
		}
	}

	private void setUpLocationClientIfNeeded()
	{
		if (mLocationClient == null)
		{
			mLocationClient = new LocationClient(getActivity().getApplicationContext(), this, this);
		}
		// onPause disconnects the client, so each resume connects it again.
		if (!mLocationClient.isConnected())
		{
			mLocationClient.connect();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (mLocationClient != null)
		{
			// The client is disconnected here and reconnected in onResume, and the GPS listener is
			// dropped here and registered again on resume, so neither works while the fragment is
			// paused.
			mLocationClient.disconnect();
		}
		unRegisterCarGpsListener();
		mIsSearchFromWeb = false;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The map fragment is found in the activity's support fragment manager, as in
		// setUpMapIfNeeded, and is removed there when this view is torn down.
		Fragment fragment = getFragmentManager().findFragmentById(R.id.map);
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.remove(fragment);
		ft.commit();
	}

	@Override
	public void onCommonTitleClick(int id)
	{
		switch (id)
		{
		// Id 0 is the left title button; it asks the host activity to show the menu, ignoring
		// rapid repeat taps.
		case 0:
			if (!Utils.isFastDoubleClick())
			{
				sendToActivity(EventId.EVENT_SHOW_MENU, null);
			}
			break;
		case 1:
			// isCreated keeps a second group list from opening while one exists; the result comes
			// back to onActivityResult under FROM_GOOLGE_MAP.
			if (!Utils.isFastDoubleClick() && !GroupListBaseActivity.isCreated())
			{
				Intent intent = new Intent();
				intent.setClass(getActivity(), GisMapGroupListActivity.class);
				startActivityForResult(intent, FROM_GOOLGE_MAP);
				getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Message 1005 carries the chosen playback time in obj, the source index in arg1 and
		// the channel position in arg2. The handler must exist before GisMapHelper, which receives
		// it.
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 1005:
					handleClickPlayback(msg.obj, msg.arg1, msg.arg2);
					break;
				default:
					break;
				}
			};
		};
		// GisMapHelper posts the chosen time back through mHandler, so handleClickPlayback runs on
		// the thread that created the handler.
		mGisMapHelper = new GisMapHelper(getActivity(), mHandler);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case FROM_GOOLGE_MAP:
			if (resultCode == Activity.RESULT_OK && data != null)
			{
				// The group list returns the picked channel as a serialized ChannelInfo under
				// "selected_channel".
				ChannelInfo channelInfo = (ChannelInfo) data.getSerializableExtra("selected_channel");
				if (channelInfo != null)
				{
					// Three outcomes: no stored GPS info (or an empty szid) fetches the channel
					// from the server; stored info with a drawn marker jumps to it at once; stored
					// info without a marker also fetches. Fetch results arrive in
					// onGetGisSingleChannelsResult.
					DeviceGpsInfo deviceGpsInfo = DeviceGpsInfoManager.getInstance().getDeviceGpsInfoBySzid(
							channelInfo.getSzId());
					if (deviceGpsInfo == null || TextUtils.isEmpty(deviceGpsInfo.getSzid()))
					{
						// 设备不存在 请求设备数据
						GetGisSingleChannelTask gisSingleTask = new GetGisSingleChannelTask(getActivity(), channelInfo,
								GoolgeMapFragment.this);
						gisSingleTask.execute();
					}
					else
					{
						if (!isGooglePlayServicesAvailable)
						{
							ToastUtils.show(getActivity(), R.string.goolge_map_goolge_play_service_eeror);
							return;
						}
						// 设备存在，根据Szid获取Marker
						Marker marker = markerMap.get(deviceGpsInfo.getSzid());
						if (marker == null)
						{
							// 设备不在可视范围内，请求设备数据
							GetGisSingleChannelTask gisSingleTask = new GetGisSingleChannelTask(getActivity(),
									channelInfo, GoolgeMapFragment.this);
							gisSingleTask.execute();
						}
						else
						{
							moveToMarkerFromGroupList(deviceGpsInfo, marker);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Selects marker the way a tap would, then centres on it: the previous selection gets its
	 * status icon back and the new one its "_h" icon. lastMarker must be a marker recorded in
	 * gpsMap.
	 */
	private void moveToMarkerFromGroupList(DeviceGpsInfo deviceGpsInfo, Marker marker)
	{
		if (lastMarker != null)
		{
			DeviceGpsInfo info = gpsMap.get(lastMarker);
			if (info.getType() == 3)
			{
				if (info.getStatus() == 1)
				{
					lastMarker.setIcon(BitmapDescriptorFactory.fromResource(car_icon_n));
				}
				else
				{
					lastMarker.setIcon(BitmapDescriptorFactory.fromResource(car_icon_d));
				}
			}
			else
			{
				if (info.getStatus() == 1)
				{
					lastMarker.setIcon(BitmapDescriptorFactory.fromResource(camera_icon_n));
				}
				else
				{
					lastMarker.setIcon(BitmapDescriptorFactory.fromResource(camera_icon_d));
				}
			}
		}
		if (deviceGpsInfo.getType() == 3)
		{
			marker.setIcon(BitmapDescriptorFactory.fromResource(car_icon_h));
		}
		else
		{
			marker.setIcon(BitmapDescriptorFactory.fromResource(camera_icon_h));
		}
		// lastMarker must be set before showEmapItemLayoutView, which finds the selection's szid
		// by matching this marker's id.
		lastMarker = marker;
		marker.showInfoWindow();
		showEmapItemLayoutView();
		// moveCamera jumps without animation to zoom 15; the move still fires onCameraChange and
		// so starts a new area query.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15.0f));
	}

	/*****
	 * Events
	 *****/
	@Override
	public boolean onMyLocationButtonClick()
	{
		// Returning false lets the map keep its default action of moving the camera to the user's
		// location.
		return false;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{

	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		// Centres on the last known position once the location client connects; with no fix yet or
		// no map, the camera stays where it is.
		Location location = mLocationClient.getLastLocation();
		if (location != null && mMap != null)
		{
			LatLng myLocation = new LatLng(location.getLatitude(), location.getLongitude());
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 15.0f));
		}

	}

	@Override
	public void onDisconnected()
	{
	}

	/**
	 * 注销侦听车辆GPS
	 */
	public void unRegisterCarGpsListener()
	{

		// Dropping the local listener makes registerCarGpsListener build a fresh one; the
		// application's unregister call takes no argument.
		if (gpsChangeListener != null)
		{
			gpsChangeListener = null;
		}
		((DssApplication) getActivity().getApplication()).unRegisterGpsChangeListener();
	}

	public void registerCarGpsListener()
	{
		// The listener is built once and reused. The application calls onChanged with the szid of
		// a device whose GPS info changed, and after the same guards as updateMark it redraws that
		// device.
		if (gpsChangeListener == null)
		{
			gpsChangeListener = new DssApplication.OnGpsChangeListener()
			{
				@Override
				public void onChanged(String szid)
				{
					if (!isGooglePlayServicesAvailable)
					{
						LogFile.Log("whg", "ERROR: Google PlayServices is Available");
						return;
					}
					if (!isAdded())
					{
						LogFile.Log("whg", "ERROR: Google map is not add");
						return;
					}
					DeviceGpsInfo deviceGpsInfo = DeviceGpsInfoManager.getInstance().getDeviceGpsInfoBySzid(szid);
					if (deviceGpsInfo == null)
					{
						LogFile.Log("whg", "ERROR: deviceGpsInfo is null, szid = " + szid);
						return;
					}
					updateMark(deviceGpsInfo);
				}
			};
		}
		((DssApplication) getActivity().getApplication()).registerGpsChangeListener(gpsChangeListener);
	}

	/**
	 * Brings a device's marker in line with its stored GPS info and creates the marker through
	 * addMarker if none exists for the szid. Existing camera markers only change icon; car markers
	 * (type 3) also move, rotate to the angle and refresh the speed snippet.
	 */
	private void updateMark(DeviceGpsInfo deviceGpsInfo)
	{
		if (!isGooglePlayServicesAvailable)
		{
			LogFile.Log("whg", "ERROR: Google PlayServices is Available");
			return;
		}
		if (!isAdded())
		{
			LogFile.Log("whg", "ERROR: Google map is not add");
			return;
		}
		if (deviceGpsInfo == null)
		{
			LogFile.Log("whg", "ERROR: deviceGpsInfo is null");
			return;
		}
		if (markerMap.isEmpty())
		{
			addMarker(deviceGpsInfo);
			return;
		}
		if (!markerMap.containsKey(deviceGpsInfo.getSzid()))
		{
			addMarker(deviceGpsInfo);
			return;
		}

		Marker marker = markerMap.get(deviceGpsInfo.getSzid());
		// The selected marker keeps its "_h" icon; any other marker, or every marker while none is
		// selected, gets its icon redrawn from the new status.
		if (lastMarker == null || !marker.getId().equals(lastMarker.getId()))
		{
			if (deviceGpsInfo.getStatus() == 1)
			{
				if (gpsMap.get(marker).getType() == 3)
				{
					marker.setIcon(BitmapDescriptorFactory.fromResource(car_icon_n));
				}
				else
				{
					marker.setIcon(BitmapDescriptorFactory.fromResource(camera_icon_n));
				}
			}
			else
			{
				if (gpsMap.get(marker).getType() == 3)
				{
					marker.setIcon(BitmapDescriptorFactory.fromResource(car_icon_d));
				}
				else
				{
					marker.setIcon(BitmapDescriptorFactory.fromResource(camera_icon_d));
				}
			}
		}
		if (gpsMap.get(marker).getType() == 3)
		{
			marker.setPosition(new LatLng(deviceGpsInfo.getLatidude(), deviceGpsInfo.getLongitude()));
			marker.setSnippet(getString(R.string.goolge_map_car_speed, speedFormat.format(deviceGpsInfo.getSpeed())));
			marker.setRotation((float) deviceGpsInfo.getAngle());
			marker.setInfoWindowAnchor(0.5f, 0.5f);
			if (lastMarker != null)
			{
				// An open info window does not redraw after setSnippet, so the selected car's
				// window is hidden and shown again to display the new speed.
				if (marker.getId().equals(lastMarker.getId()) && marker.isInfoWindowShown())
				{
					marker.hideInfoWindow();
					marker.showInfoWindow();
				}
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker)
	{
		// Only markers drawn by addMarker react. A different previous selection gets its status
		// icon back, and the tapped marker gets its "_h" icon and fills the panel.
		if (gpsMap.get(marker) != null)
		{
			Log.i("marker click", "marker click");
			if (lastMarker != null)
			{
				if (!lastMarker.getId().equals(marker.getId()))
				{
					if (gpsMap.get(lastMarker).getStatus() == 1)
					{
						if (gpsMap.get(lastMarker).getType() == 3)
						{
							lastMarker.setIcon(BitmapDescriptorFactory.fromResource(car_icon_n));
						}
						else
						{
							lastMarker.setIcon(BitmapDescriptorFactory.fromResource(camera_icon_n));
						}
					}
					else
					{
						if (gpsMap.get(lastMarker).getType() == 3)
						{
							lastMarker.setIcon(BitmapDescriptorFactory.fromResource(car_icon_d));
						}
						else
						{
							lastMarker.setIcon(BitmapDescriptorFactory.fromResource(camera_icon_d));
						}
					}
				}
			}
			if (gpsMap.get(marker).getType() == 3)
			{
				marker.setIcon(BitmapDescriptorFactory.fromResource(car_icon_h));
			}
			else
			{
				marker.setIcon(BitmapDescriptorFactory.fromResource(camera_icon_h));
			}
			lastMarker = marker;
			showEmapItemLayoutView();
		}
		// Returning false keeps the map's default handling, which centres the marker and opens its
		// info window.
		return false;
	}

	@Override
	public void onMapClick(LatLng point)
	{
		// Tapping empty map clears the highlight and the selection and hides the info panel; with no
		// selection nothing happens.
		if (lastMarker != null)
		{
			if (gpsMap.get(lastMarker).getStatus() == 1)
			{
				if (gpsMap.get(lastMarker).getType() == 3)
				{
					lastMarker.setIcon(BitmapDescriptorFactory.fromResource(car_icon_n));
				}
				else
				{

					lastMarker.setIcon(BitmapDescriptorFactory.fromResource(camera_icon_n));
				}
			}
			else
			{
				if (gpsMap.get(lastMarker).getType() == 3)
				{
					lastMarker.setIcon(BitmapDescriptorFactory.fromResource(car_icon_d));
				}
				else
				{
					lastMarker.setIcon(BitmapDescriptorFactory.fromResource(camera_icon_d));
				}
			}
			hideEmapItemLayoutView();
			lastMarker = null;
			currentChannel = null;
		}
	}

	// Info view
	public View getItemInfoView()
	{
		// The panel view is inflated once and reused, while child lookups and click listeners are
		// set again on every call.
		if (mEmapItemLayoutView == null)
		{
			mEmapItemLayoutView = LayoutInflater.from(getActivity()).inflate(R.layout.emap_item_info_layout, null,
					true);
		}
		mItemMainTitleTxt = (TextView) mEmapItemLayoutView.findViewById(R.id.nameTxt);
		mItemSubTitleTxt = (TextView) mEmapItemLayoutView.findViewById(R.id.codeTxt);
		mMoreInfoBtn = (Button) mEmapItemLayoutView.findViewById(R.id.moreInfoBtn);
		mLiveBtn = (Button) mEmapItemLayoutView.findViewById(R.id.liveBtn);
		mPlaybackBtn = (Button) mEmapItemLayoutView.findViewById(R.id.playbackBtn);
		mMoreInfoBtn.setOnClickListener(this);
		mLiveBtn.setOnClickListener(this);
		mPlaybackBtn.setOnClickListener(this);
		// The panel root also gets this listener; onClick has no case for its id, so taps on the
		// panel background do nothing.
		mEmapItemLayoutView.setOnClickListener(this);
		return mEmapItemLayoutView;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.liveBtn:
			gotoLive();
			break;
		case R.id.playbackBtn:
			if (mGisMapHelper != null)
			{
				// Opens the time picker for the selected device's channels; the choice returns as
				// message 1005 through mHandler.
				mGisMapHelper.openSetTimePopupWindow(getView(), mCurrentChaExts);
			}
			break;
		case R.id.moreInfoBtn:
			// Car devices open the car info screen with the channel list; all other devices open
			// the camera info screen with only the entity.
			if (isCarDevice())
			{
				Intent intent = new Intent(getActivity(), EmapCarInfoActivity.class);
				intent.putExtra("ChannelEntity", getCurrentChannelEntity());
				intent.putExtra("ChannelInfoExts", mCurrentChaExts);
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(getActivity(), EmapCameraInfoActivity.class);
				intent.putExtra("ChannelEntity", getCurrentChannelEntity());
				startActivity(intent);
			}
			break;
		}
	}

	private boolean isCarDevice()
	{
		// Decided from the selected marker's GPS type through getCurrentChannelEntity, so it is
		// false when nothing is selected.
		ChannelEntity channelEntity = getCurrentChannelEntity();
		if (channelEntity != null)
		{
			return (channelEntity.getType() == 3);
		}
		else
		{
			return false;
		}
	}

	public void showEmapItemLayoutView()
	{
		// Requires lastMarker to be set. Finds the szid whose marker has lastMarker's id, then
		// fills the title from stored GPS info or the channel name, the subtitle with the device
		// id, and mCurrentChaExts with the device's known channels.
		if (mEmapItemLayoutView != null)
		{
			mCurrentChaExts.clear();
			for (String szid : markerMap.keySet())
			{
				if (markerMap.get(szid).getId().equals(lastMarker.getId()))
				{
					currentChannel = GroupTreeManager.getInstance().getChannelInfoByChannelId(szid);
					DeviceGpsInfo deviceGpsInfo = DeviceGpsInfoManager.getInstance().getDeviceGpsInfoBySzid(szid);
					if (deviceGpsInfo != null)
					{
						mItemMainTitleTxt.setText(deviceGpsInfo.getName());
						// The device id is the part of the szid before the first '$', e.g.
						// "dev$1$0$3" gives "dev".
						String devId = szid.split("\\$")[0];
						try
						{
							for (ChannelInfoExt channelInfoExt : GroupTreeManager.getInstance().getChannelsByDeviceId(
									devId))
							{
								// currentChannel is reassigned on each pass, so after the loop it
								// holds the lookup for the device's last listed channel.
								currentChannel = GroupTreeManager.getInstance().getChannelInfoByChannelId(
										channelInfoExt.szId);
								if (currentChannel != null)
								{
									mCurrentChaExts.add(currentChannel);
								}
							}
						}
						catch (IDpsdkCoreException e)
						{
							// When the channel lookup throws, mCurrentChaExts stays empty or
							// partly filled and the panel still opens.
							e.printStackTrace();
						}
					}
					else
					{
						mItemMainTitleTxt.setText(currentChannel.getSzName());
						mCurrentChaExts.add(currentChannel);
					}
					String devId = szid.split("\\$")[0];
					mItemSubTitleTxt.setText(devId);
					break;
				}
			}
			if (mEmapItemLayoutView.getVisibility() == View.GONE)
			{
				mEmapItemLayoutView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void hideEmapItemLayoutView()
	{
		if (mEmapItemLayoutView != null)
		{
			if (mEmapItemLayoutView.getVisibility() == View.VISIBLE)
			{
				mEmapItemLayoutView.setVisibility(View.GONE);
			}
		}
	}

	private void gotoLive()
	{
		// Needs both a selection and its channel; without them the live button does nothing.
		if (markerMap == null || markerMap.isEmpty() || lastMarker == null || currentChannel == null)
		{
			return;
		}
		// mCurrentChaExts is rebuilt from every channel of the device, so live view opens with the
		// whole device, not only the tapped channel.
		mCurrentChaExts.clear();
		String szId = currentChannel.getSzId();
		if (!TextUtils.isEmpty(szId))
		{
			// 设备ID为通道ID中'$'之前的部分
			String deviceId = szId.split("\\$")[0];
			if (!TextUtils.isEmpty(deviceId))
			{
				List<ChannelInfoExt> list = null;
				try
				{
					list = GroupTreeManager.getInstance().getChannelsByDeviceId(deviceId);
				}
				catch (IDpsdkCoreException e)
				{
					e.printStackTrace();
				}
				if (list != null)
				{
					mCurrentChaExts.addAll(list);
					Bundle data = new Bundle();
					data.putSerializable("ChannelInfo", mCurrentChaExts);
					Intent intent = new Intent(getActivity(), GisLivePreviewActivity.class);
					intent.putExtras(data);
					startActivity(intent);
				}
			}
		}
	}

	private ChannelEntity getCurrentChannelEntity()
	{
		// Builds a fresh ChannelEntity for the selection, taking state from currentChannel and id,
		// name and type from the marker's GPS info; returns null without a channel, and otherwise
		// needs lastMarker.
		if (currentChannel == null)
		{
			return null;
		}
		ChannelEntity entity = new ChannelEntity();
		entity.setState(currentChannel.getState());
		// The selected marker's channel and kind; its position is where the marker now stands.
		DeviceGpsInfo info = gpsMap.get(lastMarker);
		entity.setChannelId(info.getSzid());
		entity.setName(info.getName());
		entity.setType(info.getType());
		// MapX holds longitude and MapY latitude, the same mapping used when server entities
		// become DeviceGpsInfo.
		entity.setMapX(lastMarker.getPosition().longitude);
		entity.setMapY(lastMarker.getPosition().latitude);
		return entity;
	}

	private void handleClickPlayback(Object date, int sourceIndex, int chanPosition)
	{
		ChannelEntity channelEntity = getCurrentChannelEntity();
		// chanPosition indexes mCurrentChaExts, so an index past its end, e.g. 3 with two
		// channels, is ignored.
		if (channelEntity == null || mCurrentChaExts == null || chanPosition >= mCurrentChaExts.size())
		{
			return;
		}
		ChannelInfoExt cInfoExt = mCurrentChaExts.get(chanPosition);
		if (cInfoExt != null)
		{
			// The channel must pass checkPlayBackRight; otherwise a toast shows and no query
			// starts.
			if (!checkPlayBackRight(cInfoExt))
			{
				showToast(R.string.search_channel_no_playback_right);
				return;
			}

			DssPlayBackVo playBackVo = PlayBackVoHelper.getPlayBackVo((GregorianCalendar) date, sourceIndex,
					chanPosition, cInfoExt);
			// Only one query runs at a time; a request made while one is pending is dropped, not
			// queued.
			if (mQueryRecordTask == null)
			{
				showLoadingProgress(); // 查询录像失败或者成功，都会dismiss
				mPlayBackVo = playBackVo;
				mQueryRecordTask = new QueryRecordTask(mPlayBackVo, this);
				mQueryRecordTask.execute();
			}
		}
	}

	private boolean checkPlayBackRight(ChannelInfoExt channel)
	{
		// Passes the channel's right value with 2L to Utils.getChannelRight; checkRight also
		// accepts this same test.
		return Utils.getChannelRight(channel.getRight(), 2L);
	}

	@Override
	public void onQueryRecord(int nRet, int size)
	{
		// The dialog and task slot are released before the resumed check, so a result that arrives
		// after the user left still frees them but opens nothing.
		dismissLoadingProgress();
		mQueryRecordTask = null;
		if (isResumed())
		{
			if (nRet != 0)
			{
				showToast(R.string.playback_query_failed);
			}
			else
			{
				// nRet 0 means the query succeeded; size is the number of records found, and only
				// a non-zero size opens the player with the saved mPlayBackVo.
				if (size == 0)
				{
					showToast(R.string.playback_query_success_no_record);
				}
				else
				{
					// 跳转到录像回放界面
					Bundle data = new Bundle();
					data.putSerializable("vo", mPlayBackVo);
					Intent intent = new Intent(getActivity(), GisPlayBackActivity.class);
					intent.putExtras(data);
					startActivity(intent);
				}
			}
		}
	}

	public void refreshDeviceStatus()
	{
		// Recolours drawn markers from the status now stored in DeviceGpsInfoManager and skips the
		// selected one so it keeps its "_h" icon; a device whose status is not 1 also hides the
		// info panel.
		for (String szid : markerMap.keySet())
		{
			DeviceGpsInfo deviceGpsInfo = DeviceGpsInfoManager.getInstance().getDeviceGpsInfoBySzid(szid);
			if (deviceGpsInfo == null)
			{
				break;
			}
			if (currentChannel != null && lastMarker != null)
			{
				if (szid.equals(gpsMap.get(lastMarker).getSzid()))
				{
					continue;
				}
			}
			if (deviceGpsInfo.getStatus() == 1)
			{
				Marker marker = markerMap.get(szid);
				if (marker != null)
				{
					if (deviceGpsInfo.getType() == 3)
					{
						marker.setIcon(BitmapDescriptorFactory.fromResource(car_icon_n));
					}
					else
					{
						marker.setIcon(BitmapDescriptorFactory.fromResource(camera_icon_n));
					}
				}
			}
			else
			{
				Marker marker = markerMap.get(szid);
				if (marker != null)
				{
					if (deviceGpsInfo.getType() == 3)
					{
						marker.setIcon(BitmapDescriptorFactory.fromResource(car_icon_d));
					}
					else
					{
						marker.setIcon(BitmapDescriptorFactory.fromResource(camera_icon_d));
					}
					hideEmapItemLayoutView();
				}
			}
		}
	}

	/**
	 * 显示进度条
	 */
	protected void showLoadingProgress()
	{
		// Calls nest: the first shows the dialog with count 0, and a second while it is showing
		// raises the count to 1.
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mLoadingCount++;
		}
		else
		{
			mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading));
			mProgressDialog.setCancelable(false);
			mLoadingCount = 0;
		}
	}

	/**
	 * 取消进度条
	 */
	protected void dismissLoadingProgress()
	{
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			// Continuing the example, the first dismiss lowers the count from 1 to 0 and the
			// second closes the dialog and clears the field.
			if (mLoadingCount == 0)
			{
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			else
			{
				mLoadingCount--;
			}
		}
	}

	/**
	 * 角色权限判断
	 */
	protected boolean checkRight(ChannelEntity entity)
	{
		boolean hasRight = false;
		String channelID = entity.getChannelId();
		// True when Utils.getChannelRight accepts the channel's right value with either 1L or 2L;
		// a channel unknown to GroupTreeManager yields false.
		ChannelInfoExt channel = GroupTreeManager.getInstance().getChannelInfoByChannelId(channelID);
		/*
		 * 判断依据：实况和回放，任一有权限。
		 */
		if (channel != null)
		{
			if (Utils.getChannelRight(channel.getRight(), 1L))
			{
				hasRight = true;
			}
			else if (Utils.getChannelRight(channel.getRight(), 2L))
			{
				hasRight = true;
			}
		}
		return hasRight;
	}

	// 地图坐标改变后的监听
	@Override
	public void onCameraChange(CameraPosition cameraPosition)
	{
		// Every camera move, including jumps made by moveCamera, starts a new server query for the
		// visible area.
		searchViewAreaDevice();

	}

	@Override
	public void onGetGisChannelsResult(List<ChannelEntity> entities)
	{
		// Known car markers are redrawn first; the server list then adds only channels that pass
		// checkRight and have no marker yet.
		mIsSearchFromWeb = false;
		getAreaCar();
		// Server results are drawn only when the group tree has channel nodes loaded.
		if (GroupTreeManager.getInstance().getChannelNodeIndex().size() > 0)
		{
			for (ChannelEntity entity : entities)
			{
				if (checkRight(entity))
				{
					if (!markerMap.containsKey(entity.getChannelId()))
					{
						// 已有GPS信息的车辆不再加载
						if (entity.getType() == 3)
						{
							if (DeviceGpsInfoManager.getInstance().getDeviceGpsInfoBySzid(entity.getChannelId()) != null)
							{
								continue;
							}
						}
						// Server entities start with angle and speed 0 and are stored in the
						// manager so later GPS pushes and selections find them.
						DeviceGpsInfo info = new DeviceGpsInfo();
						info.setSzid(entity.getChannelId());
						info.setName(entity.getName());
						info.setType(entity.getType());
						info.setLongitude(entity.getMapX());
						info.setLatidude(entity.getMapY());
						info.setStatus(entity.getState());
						info.setAngle(0);
						info.setSpeed(0);
						addMarker(info);
						DeviceGpsInfoManager.getInstance().addGpsInfo(info);
					}
				}
			}
		}
	}

	private void getAreaCar()
	{
		// Every type 3 entry in the manager goes through updateMark, which adds missing car
		// markers and moves existing ones, whether or not they lie in the current view.
		HashMap<String, DeviceGpsInfo> gpsInfoMap = DeviceGpsInfoManager.getInstance().getMap();
		if (gpsInfoMap != null)
		{
			for (String key : gpsInfoMap.keySet())
			{
				DeviceGpsInfo gps = gpsInfoMap.get(key);
				if (gps.getType() == 3)
				{
					updateMark(gps);
				}
			}
		}
	}

	private boolean checkArea(DeviceGpsInfo gps)
	{
		// True when the point lies inside the box spanned by the visible region's near-left and
		// far-right corners, edges included.
		VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();
		return (gps.getLongitude() >= visibleRegion.nearLeft.longitude
				&& gps.getLongitude() <= visibleRegion.farRight.longitude
				&& gps.getLatidude() >= visibleRegion.nearLeft.latitude && gps.getLatidude() <= visibleRegion.farRight.latitude);
	}

	@Override
	public void onGetGisSingleChannelsResult(ChannelEntity entity)
	{
		if (entity == null)
		{
			// A null result only shows a toast; the map and selection stay as they were.
			ToastUtils.show(getActivity(), R.string.goolge_map_car_no_gps_info);
		}
		else
		{
			DeviceGpsInfo info = new DeviceGpsInfo();
			info.setSzid(entity.getChannelId());
			info.setName(entity.getName());
			info.setType(entity.getType());
			info.setLongitude(entity.getMapX());
			info.setLatidude(entity.getMapY());
			info.setStatus(entity.getState());
			info.setAngle(0);
			info.setSpeed(0);
			DeviceGpsInfo deviceGpsInfo = DeviceGpsInfoManager.getInstance().getDeviceGpsInfoBySzid(
					entity.getChannelId());
			// If the manager already holds info for this szid, that stored object is used and its
			// marker reused or added. Otherwise the fetched info is drawn, stored and selected.
			if (deviceGpsInfo != null)
			{
				if (info.getSzid().equals(deviceGpsInfo.getSzid()))
				{
					Marker marker = markerMap.get(deviceGpsInfo.getSzid());
					if (marker == null)
					{
						marker = addMarker(deviceGpsInfo);
					}
					moveToMarkerFromGroupList(deviceGpsInfo, marker);
				}
			}
			else
			{
				Marker marker = addMarker(info);
				DeviceGpsInfoManager.getInstance().addGpsInfo(info);
				moveToMarkerFromGroupList(info, marker);
			}
		}
	}

	public Marker addMarker(DeviceGpsInfo deviceGpsInfo)
	{
		// Draws the device and records it in both maps. Car markers carry a title, a speed
		// snippet, a rotation from the angle and a centred info window anchor, while camera
		// markers carry only position and icon. Needs mMap to be set.
		LatLng latLng = new LatLng(deviceGpsInfo.getLatidude(), deviceGpsInfo.getLongitude());
		Marker marker = null;
		if (deviceGpsInfo.getType() == 3)
		{
			int res = car_icon_d;
			if (deviceGpsInfo.getStatus() == 1)
			{
				res = car_icon_n;
			}
			marker = mMap.addMarker(new MarkerOptions().position(latLng).title(deviceGpsInfo.getName())
					.snippet(getString(R.string.goolge_map_car_speed, speedFormat.format(deviceGpsInfo.getSpeed()))).flat(false)
					.rotation((float) deviceGpsInfo.getAngle()).infoWindowAnchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.fromResource(res)));
			markerMap.put(deviceGpsInfo.getSzid(), marker);
			gpsMap.put(marker, deviceGpsInfo);
		}
		else
		{
			int res = camera_icon_d;
			if (deviceGpsInfo.getStatus() == 1)
			{
				res = camera_icon_n;
			}
			marker = mMap.addMarker(new MarkerOptions().position(latLng).flat(false)
					.icon(BitmapDescriptorFactory.fromResource(res)));
			markerMap.put(deviceGpsInfo.getSzid(), marker);
			gpsMap.put(marker, deviceGpsInfo);
		}
		return marker;
	}

	public void searchViewAreaDevice()
	{
		mIsSearchFromWeb = true;
		// The near-left corner gives the minimum latitude and longitude and the far-right corner
		// the maximum, with Y as latitude and X as longitude.
		VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();
		QueryChannelsEntity queryChannelsEntity = new QueryChannelsEntity();
		// At most 500 channels per query with no type filter; results arrive in
		// onGetGisChannelsResult.
		queryChannelsEntity.setPageSize(500);
		queryChannelsEntity.setMaxMapY(visibleRegion.farRight.latitude);
		queryChannelsEntity.setMaxMapX(visibleRegion.farRight.longitude);
		queryChannelsEntity.setMinMapY(visibleRegion.nearLeft.latitude);
		queryChannelsEntity.setMinMapX(visibleRegion.nearLeft.longitude);
		queryChannelsEntity.setType(null);
		GetGisChannelsTask task = new GetGisChannelsTask(getActivity(), queryChannelsEntity, this);
		// No dialog is shown, since this runs on every camera move.
		task.showDialog(false);
		task.execute();
	}
}
