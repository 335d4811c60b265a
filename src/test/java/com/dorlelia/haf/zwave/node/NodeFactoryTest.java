package com.dorlelia.haf.zwave.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.NodeTypeRegistry;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A node that reports its manufacturer, product type and product id gets its vendor class. */
@RunWith(RobolectricTestRunner.class)
public class NodeFactoryTest {
    // manufacturer id, product type, product id, vendor class
    private static final Object[][] PRODUCTS = {
        {0x33, 0x5250, 0x3031, "electronic.ABMHZv2"},
        {0x86, 2, 4, "aeonlab.DoorWindow"},
        {0x86, 2, 29, "aeonlab.DoorWindowG2"},
        {0x86, 2, 9, "aeonlab.HomeEnergyMeter"},
        {0x86, 2, 0x1C, "aeonlab.HomeEnergyMeterG2"},
        {0x86, 2, 5, "aeonlab.MultiSensor"},
        {0x86, 0x102, 0x4A, "aeonlab.MultiSensorGEN5"},
        {0x86, 3, 8, "aeonlab.SmartIlluminator"},
        {0x86, 3, 6, "aeonlab.SmartEnergySwitch"},
        {0x86, 3, 0x18, "aeonlab.SmartEnergySwitchG2"},
        {0x86, 0x102, 0x64, "aeonlab.ZW100A"},
        {0x111, 0x2000, 1, "amc.SRZ2100"},
        {0x111, 0x2000, 2, "amc.SRZ6100"},
        {5, 0x4341, 0x8900, "intermatic.CA8900"},
        {5, 0x4341, 0x9000, "intermatic.CA9000"},
        {0x98, 0x6401, 0x107, "rtcoa.CT100"},
        {0x10E, 3, 2, "polycontrol.DanaLock"},
        {0x60, 2, 1, "everspring.EverspringSM103"},
        {0x14D, 0x201, 1, "dorlelia.Diffuser"},
        {0x14D, 256, 1, "dorlelia.GasLock"},
        {0x14D, 257, 256, "dorlelia.PowerStrip"},
        {0x14D, 1, 1, "dorlelia.DKN1000"},
        {0x10F, 2048, 4097, "fibaro.FGMS001"},
        {0x10F, 2049, 4097, "fibaro.FGMS001S"},
        {0x10F, 0x301, 0x1001, "fibaro.FGRM222"},
        {0x138, 1, 2, "firstalert.ZCOMBO"},
        {0x138, 1, 1, "firstalert.ZSMOKE"},
        {0x84, 0x453, 272, "fortrezz.MIMOlite"},
        {0x84, 0x313, 265, "fortrezz.FortrezzSiren"},
        {272, 25705, 49, "frostdale.FDN1000"},
        {272, 29489, 49, "frostdale.FDN2100"},
        {272, 29490, 49, "frostdale.FDN2200"},
        {272, 29491, 49, "frostdale.FDN2300"},
        {272, 29492, 49, "frostdale.FDN2400"},
        {0x1E, 2, 1, "ryherd.Hsm100"},
        {99, 21074, 13616, "jasco.JascoReceptacle"},
        {144, 1, 1, "kwikset.KwiksetDeadbolt"},
        {0x1D, 0x802, 0x261, "leviton.VRCS4"},
        {0x1D, 0x702, 0x261, "leviton.VRCZ4"},
        {0x5254, 0x8001, 1, "remotec.Zct110"},
        {0x5254, 1, 0x8500, "remotec.Zrc80"},
        {0x5254, 1, 0x8510, "remotec.Zrc90"},
        {0x5254, 0x100, 0x8377, "remotec.Zxt120"},
        {0x5254, 0x9200, 0x8080, "remotec.Zfm20"},
        {0x5254, 0x9303, 0x8090, "remotec.RemotecWallSwitch"},
        {0x3B, 0x6341, 0x5044, "allegion.BE469NX"},
        {0x39, 0x11, 1, "honeywell.TH8320ZW1007"},
        {0x22A, 0x100, 0x100, "timevalve.HY1505A"},
        {0x111, 0x3000, 0x50, "tronico.TronicoCurtain"},
        {0x109, 0x200D, 0xD03, "visionsecurity.VisionCurtainRelayModule"},
        {0x109, 0x2001, 0x102, "visionsecurity.ZD2102"},
        {0x109, 0x2001, 0x106, "visionsecurity.ZD2102vNoti"},
        {0x109, 0x2002, 0x205, "visionsecurity.ZP3102"},
        {0x109, 0x2021, 0x2101, "visionsecurity.ZP3111"},
        {0x109, 0x1002, 0x202, "visionsecurity.ZT1101"},
        {0x109, 0x200F, 0xF04, "visionsecurity.ZS6301"},
        {0x97, 0x1182, 0x4101, "wintop.WintopDoorSensor"},
        {0x97, 0x1183, 0x4101, "wintop.WintopSmokeSensor"},
        {0x97, 0x6941, 0x4101, "wintop.PlugSwitch"},
        {0x97, 0x6943, 0x4101, "wintop.PlugEnergySwitch"},
        {0x129, 1, 1, "yale.YaleLock"},
        {0x13C, 1, 3, "zipato.MicroModuleSwitchDouble"},
    };

    private final NodeIdSource ids = () -> (byte) 1;
    private final ProgramCommands commands = new ProgramCommands(null);
    private final CommandQueue queue = new CommandQueue(new Handler(Looper.getMainLooper()));

    @Test
    public void eachVendorProductGetsItsNodeClass() {
        for (Object[] product : PRODUCTS) {
            AbstractZWaveNode node = NodeTypeRegistry.createSupportedNode((byte) 7, ids, commands, queue,
                    (Integer) product[0], (Integer) product[1], (Integer) product[2]);
            assertEquals("com.dorlelia.haf.zwave.node." + product[3], node == null ? null : node.getClass().getName());
        }
    }

    @Test
    public void unknownProductGetsNoNode() {
        assertFalse(NodeTypeRegistry.isAnySupported(0x7FFF, 0x7FFF, 0x7FFF));
        assertNull(NodeTypeRegistry.createSupportedNode((byte) 7, ids, commands, queue, 0x7FFF, 0x7FFF, 0x7FFF));
    }
}
