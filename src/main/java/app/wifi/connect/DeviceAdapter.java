/*
 * Shows scanned devices as RecyclerView rows. Each row shows a name based on its position, the IP,
 * the MAC, the host name, the ping time, and a type label with an icon chosen from the host name
 * and the gateway IP. The adapter reads the list it was given and keeps no copy of it.
 */
package app.wifi.connect;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.scan.device.Device;
import com.qualeto.wifianalyzer.R;
import com.qualeto.wifianalyzer.ui.HomeActivity;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceHolder>
{

    public LayoutInflater inflater;
    public List<Device> devices;



    public DeviceAdapter(List<Device> list, Context context)
    {
        this.inflater = LayoutInflater.from(context);
        this.devices = list;

    }


    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Passing false lets RecyclerView attach the row itself while the parent still supplies
        // layout parameters.
        View view = inflater.inflate(R.layout.connted_devices, parent, false);
        DeviceHolder holder = new DeviceHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(DeviceHolder holder, int position)
    {
        // The name comes from the row index, so the third row reads "Device_2".
        holder.nameText.setText("Device_"+ String.valueOf(position));
        holder.ipText.setText(devices.get(position).ip);
        // isEmpty covers both null and "", so a device whose MAC was never found shows this text.
        if (TextUtils.isEmpty(devices.get(position).mac))
        {
            holder.macText.setText("This is Your Device");
        }
        else
            holder.macText.setText(devices.get(position).mac);
        holder.hostnameText.setText(devices.get(position).hostname);
        // A pingTime of 12.5 shows as "12.5ms".
        holder.timeText.setText(String.valueOf(devices.get(position).pingTime)+"ms");


        // The type checks run in order, and later ones overwrite earlier ones. The match is
        // case-sensitive, so "android-x" gives Mobile Phone while "Android-x" gives Laptop, and an
        // empty host name clears the icon.
        if (devices.get(position).hostname.contains("android"))
        {
            holder.typeText.setText("Mobile Phone");
            holder.icon.setImageResource(R.drawable.ic_android);
        }
        if (!TextUtils.isEmpty(devices.get(position).hostname))
        if (!devices.get(position).hostname.contains("android"))
        {
            holder.icon.setImageResource(R.drawable.ic_laptop);
            holder.typeText.setText("Laptop");
        }
        if (TextUtils.isEmpty(devices.get(position).hostname))

        {
            holder.typeText.setText("Non Recognized Device");
            holder.icon.setImageDrawable(null);
        }

        // This check runs last, so the gateway's row always shows Router, whatever its host name.
        if (devices.get(position).ip.equals(HomeActivity.gatewayIp))
        {
            holder.icon.setImageResource(R.drawable.ic_router);
            holder.typeText.setText("Router");
        }
    }


    @Override
    public int getItemCount()
    {
        return devices.size();
    }

    public class DeviceHolder extends RecyclerView.ViewHolder
    {
        public AppCompatImageView icon;
        public AppCompatTextView nameText;
        public AppCompatTextView ipText;
        public AppCompatTextView macText;
        public AppCompatTextView hostnameText;
        public AppCompatTextView timeText;
        public AppCompatTextView typeText;

        public DeviceHolder(View itemView)
        {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_connectedDevice);
            nameText = itemView.findViewById(R.id.tv_deviceName);
            ipText = itemView.findViewById(R.id.tv_device_pass);
            macText = itemView.findViewById(R.id.tv_device_Frequency);
            hostnameText = itemView.findViewById(R.id.tv_device_BSSID);
            timeText = itemView.findViewById(R.id.tv_deviceTime);
            typeText = itemView.findViewById(R.id.tv_deviceType);


        }
    }
}
