package app.device;

public interface DeviceDao {
}
