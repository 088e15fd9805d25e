package unnamed;

/** Marker parameter of OziInstallResultReceiver.Companion's constructor. */
public final class u60 {
}
