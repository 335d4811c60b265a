/*
 * Maps a device's manufacturer id, product type and product id to a specific node class. Each
 * entry names a class that must offer a public static isSupported(int, int, int) returning boolean
 * and a public constructor taking (byte, NodeIdSource, ProgramCommands, CommandQueue). Both are
 * found by reflection on every call. createSupportedNode builds the first matching class, while
 * isAnySupported only reports whether any entry matches.
 */
package com.dorlelia.haf.zwave;

import android.util.Log;

import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.node.aeonlab.DoorWindow;
import com.dorlelia.haf.zwave.node.aeonlab.DoorWindowG2;
import com.dorlelia.haf.zwave.node.aeonlab.HomeEnergyMeter;
import com.dorlelia.haf.zwave.node.aeonlab.HomeEnergyMeterG2;
import com.dorlelia.haf.zwave.node.aeonlab.MultiSensor;
import com.dorlelia.haf.zwave.node.aeonlab.MultiSensorGEN5;
import com.dorlelia.haf.zwave.node.aeonlab.SmartEnergySwitch;
import com.dorlelia.haf.zwave.node.aeonlab.SmartEnergySwitchG2;
import com.dorlelia.haf.zwave.node.aeonlab.SmartIlluminator;
import com.dorlelia.haf.zwave.node.aeonlab.ZW100A;
import com.dorlelia.haf.zwave.node.allegion.BE469NX;
import com.dorlelia.haf.zwave.node.amc.SRZ2100;
import com.dorlelia.haf.zwave.node.amc.SRZ6100;
import com.dorlelia.haf.zwave.node.electronic.ABMHZv2;
import com.dorlelia.haf.zwave.node.dorlelia.DKN1000;
import com.dorlelia.haf.zwave.node.dorlelia.Diffuser;
import com.dorlelia.haf.zwave.node.dorlelia.GasLock;
import com.dorlelia.haf.zwave.node.dorlelia.PowerStrip;
import com.dorlelia.haf.zwave.node.everspring.EverspringSM103;
import com.dorlelia.haf.zwave.node.fibaro.FGMS001;
import com.dorlelia.haf.zwave.node.fibaro.FGMS001S;
import com.dorlelia.haf.zwave.node.fibaro.FGRM222;
import com.dorlelia.haf.zwave.node.firstalert.ZCOMBO;
import com.dorlelia.haf.zwave.node.firstalert.ZSMOKE;
import com.dorlelia.haf.zwave.node.fortrezz.FortrezzSiren;
import com.dorlelia.haf.zwave.node.fortrezz.MIMOlite;
import com.dorlelia.haf.zwave.node.frostdale.FDN1000;
import com.dorlelia.haf.zwave.node.frostdale.FDN2100;
import com.dorlelia.haf.zwave.node.frostdale.FDN2200;
import com.dorlelia.haf.zwave.node.frostdale.FDN2300;
import com.dorlelia.haf.zwave.node.frostdale.FDN2400;
import com.dorlelia.haf.zwave.node.honeywell.TH8320ZW1007;
import com.dorlelia.haf.zwave.node.intermatic.CA8900;
import com.dorlelia.haf.zwave.node.intermatic.CA9000;
import com.dorlelia.haf.zwave.node.jasco.JascoReceptacle;
import com.dorlelia.haf.zwave.node.kwikset.KwiksetDeadbolt;
import com.dorlelia.haf.zwave.node.leviton.VRCS4;
import com.dorlelia.haf.zwave.node.leviton.VRCZ4;
import com.dorlelia.haf.zwave.node.polycontrol.DanaLock;
import com.dorlelia.haf.zwave.node.remotec.RemotecWallSwitch;
import com.dorlelia.haf.zwave.node.remotec.Zct110;
import com.dorlelia.haf.zwave.node.remotec.Zfm20;
import com.dorlelia.haf.zwave.node.remotec.Zrc80;
import com.dorlelia.haf.zwave.node.remotec.Zrc90;
import com.dorlelia.haf.zwave.node.remotec.Zxt120;
import com.dorlelia.haf.zwave.node.rtcoa.CT100;
import com.dorlelia.haf.zwave.node.ryherd.Hsm100;
import com.dorlelia.haf.zwave.node.timevalve.HY1505A;
import com.dorlelia.haf.zwave.node.tronico.TronicoCurtain;
import com.dorlelia.haf.zwave.node.visionsecurity.VisionCurtainRelayModule;
import com.dorlelia.haf.zwave.node.visionsecurity.ZD2102;
import com.dorlelia.haf.zwave.node.visionsecurity.ZD2102vNoti;
import com.dorlelia.haf.zwave.node.visionsecurity.ZP3102;
import com.dorlelia.haf.zwave.node.visionsecurity.ZP3111;
import com.dorlelia.haf.zwave.node.visionsecurity.ZS6301;
import com.dorlelia.haf.zwave.node.visionsecurity.ZT1101;
import com.dorlelia.haf.zwave.node.wintop.PlugEnergySwitch;
import com.dorlelia.haf.zwave.node.wintop.PlugSwitch;
import com.dorlelia.haf.zwave.node.wintop.WintopDoorSensor;
import com.dorlelia.haf.zwave.node.wintop.WintopSmokeSensor;
import com.dorlelia.haf.zwave.node.yale.YaleLock;
import com.dorlelia.haf.zwave.node.zipato.MicroModuleSwitchDouble;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * The Class field is stored raw, so the constructor lookups below give unchecked
 * Constructor<AbstractZWaveNode> values; the annotation silences the raw-type warnings.
 */
@SuppressWarnings("rawtypes")
public enum NodeTypeRegistry {
    /**
     * Declaration order is search order: if two classes accept the same ids, the earlier entry is
     * the one created.
     */
    ABMHZ(ABMHZv2.class),

    //Aeonlab
    AEONLAB_DWS(DoorWindow.class),
    AEONLAB_DWS_G2(DoorWindowG2.class),
    AEONLAB_HOMEENERGYMETER(HomeEnergyMeter.class),
    AEONLAB_HOMEENERGYMETER_G2(HomeEnergyMeterG2.class),
    AEONLAB_MULTISENSOR(MultiSensor.class),
    AEONLAB_MULTISENSOR_GEN5(MultiSensorGEN5.class),
    AEONLAB_SMARTILLUMINATOR(SmartIlluminator.class),
    AEONLAB_SMARTSWITCH(SmartEnergySwitch.class),
    AEONLAB_SMARTSWITCH_G2(SmartEnergySwitchG2.class),
    AEONLAB_ZW100A(ZW100A.class),

    //amc
    AMC_SRZ2100(SRZ2100.class),
    AMC_SRZ6100(SRZ6100.class),

    //intermatic
    CA8900(CA8900.class),
    CA9000(CA9000.class),

    //rtcoa
    CT100(CT100.class),

    DANA_LOCK(DanaLock.class),

    EVERSPRING_SM103(EverspringSM103.class),

    DORLELIA_DIFFUSER(Diffuser.class),
    DORLELIA_GASLOCK(GasLock.class),
    DORLELIA_POWERSTRIP(PowerStrip.class),
    DORLELIA_DKN1000(DKN1000.class),

    FIBARO_MOTIONSENSOR(FGMS001.class),
    FIBARO_MOTIONSENSOR_S(FGMS001S.class),
    FIBARO_FGRM222(FGRM222.class),

    FIRSTALERT_ZCOMBO(ZCOMBO.class),
    FIRSTALERT_ZSMOKE(ZSMOKE.class),

    //fortrezz
    FORTREZZ_MIMO_LITE(MIMOlite.class),
    FORTREZZ_SIREN(FortrezzSiren.class),

    //frostdale
    FROSTDALE_FDN1000(FDN1000.class),
    FROSTDALE_FDN2100(FDN2100.class),
    FROSTDALE_FDN2200(FDN2200.class),
    FROSTDALE_FDN2300(FDN2300.class),
    FROSTDALE_FDN2400(FDN2400.class),

    //ryherd
    HSM100(Hsm100.class),

    JASCO_RECEPTACLE(JascoReceptacle.class),

    KWIKSET_DEADBOLT(KwiksetDeadbolt.class),

    //leviton
    LEVITON_VRCS4(VRCS4.class),
    LEVITON_VRCZ4(VRCZ4.class),

    REMOTEC_ZCT110(Zct110.class),
    REMOTEC_ZRC80(Zrc80.class),
    REMOTEC_ZRC90(Zrc90.class),
    REMOTEC_ZXT120(Zxt120.class),
    REMOTEC_ZFM20IN(Zfm20.class),
    REMOTEC_WALL_SWITCH(RemotecWallSwitch.class),

    //schlage
    SCHLAGE_BE469NX(BE469NX.class),

    //honeywell
    TH8320ZW1007(TH8320ZW1007.class),

    TIMEVALVE_HY1505A(HY1505A.class),

    //tronico
    TRONICO_CURTAIN(TronicoCurtain.class),

    VISION_CURTAIN(VisionCurtainRelayModule.class),

    VISION_ZD2102(ZD2102.class),

    VISION_ZD2102_Noti(ZD2102vNoti.class),

    VISION_ZP3102(ZP3102.class),

    VISION_ZP3111(ZP3111.class),

    VISION_ZT1101(ZT1101.class),

    VISION_ZS6301(ZS6301.class),
    WINTOP_DOOR_SENSOR(WintopDoorSensor.class),
    WINTOP_SMOKE_SENSOR(WintopSmokeSensor.class),
    WINTOP_IPLUG_SWITCH(PlugSwitch.class),
    WINTOP_IPLUGENERGY_SWITCH(PlugEnergySwitch.class),

    //yale
    YALE_LOCK(YaleLock.class),

    //zipato
    ZIPATO_MODULE_SWITCH(MicroModuleSwitchDouble.class);

    /**
     * The class is used only through reflection, so a missing method or constructor shows up at
     * run time, not at compile time.
     */
    private Class nodeTypeClass;

    NodeTypeRegistry(Class nodeTypeClass) {
        this.nodeTypeClass = nodeTypeClass;
    }

    /**
     * Tries entries in declaration order and returns a new node for the first whose isSupported
     * accepts the ids, or null if none does. Example: if ABMHZv2 rejects the ids and DoorWindow
     * accepts them, a DoorWindow is returned and later entries are not queried.
     */
    public static AbstractZWaveNode createSupportedNode(byte nodeId,
                                                        NodeIdSource nodeIdSource,
                                                        ProgramCommands programCommands,
                                                        CommandQueue commandQueue,
                                                        int manufacturerId,
                                                        int productType,
                                                        int productId) {

        // Nothing is cached, so each call does a reflective lookup and call for every entry it
        // reaches.
        for (NodeTypeRegistry type : values()) {
            try {
                // getMethod finds only public methods, and invoke gets a null receiver, which
                // throws for an instance method, so isSupported must be public and static.
                Method isSupported = type.nodeTypeClass.getMethod("isSupported", int.class, int.class, int.class);
                Object result = isSupported.invoke(null, manufacturerId, productType, productId);

                // invoke boxes the boolean result. If isSupported returns some other type, the
                // cast throws ClassCastException, which the catch below handles.
                if (!(Boolean) result) {
                    continue;
                }

                // Unlike GenericNodeType, no JSON definition is passed, so the class needs the
                // four-argument constructor.
                Constructor<AbstractZWaveNode> ctor = type.nodeTypeClass.getConstructor(byte.class, NodeIdSource.class, ProgramCommands.class, CommandQueue.class);
                return ctor.newInstance(nodeId, nodeIdSource, programCommands, commandQueue);

            } catch (Exception e) {
                // An exception from the lookup, the isSupported call or construction is logged,
                // and the break below then ends the loop.
                Log.e("haf", "cannot load class : " + type.nodeTypeClass.getName(), e);
            }
            // Reached only after an exception, so the search stops at the failing entry and
            // returns null without trying later entries.
            break;
        }

        // Returned when no entry accepts the ids, or when an entry threw before a match was built.
        return null;
    }

    /**
     * Returns true as soon as one entry's isSupported accepts the ids, and false after a full scan
     * finds no match; no node is built.
     */
    public static boolean isAnySupported(int manufacturerId, int productType, int productId) {
        for (NodeTypeRegistry type : values()) {
            try {
                Method isSupported = type.nodeTypeClass.getMethod("isSupported", int.class, int.class, int.class);
                Object result = isSupported.invoke(null, manufacturerId, productType, productId);

                if ((Boolean) result) {
                    return true;
                }

            } catch (Exception e) {
                // Here an exception is logged and the scan moves on to the next entry, so
                // isAnySupported can return true where createSupportedNode returns null.
                Log.e("haf", "cannot load class : " + type.nodeTypeClass.getName(), e);
            }
        }

        return false;
    }
}
