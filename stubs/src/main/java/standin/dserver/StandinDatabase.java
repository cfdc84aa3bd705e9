// Stand-in for the D-server's diagnostic database (the ODX data of one ECU): services, jobs, COMPARAMs, in one place.
package standin.dserver;

import static standin.dserver.Db.*;

/**
 * The whole database of the stand-in: one base-variant location on PR_UDSOnCAN with its services (SID,
 * sub-functions, identifiers and parameter layouts), its jobs (short name, class, inputs with defaults,
 * outputs) and its COMPARAMs. Later additions are rows here.
 */
public final class StandinDatabase {
    private StandinDatabase() { }

    static final String PROTOCOL = "PR_UDSOnCAN", BASE_VARIANT = "BV_TestUDS";

    // ------------------------------------------------------------------ text tables
    static final TextTable BOOL = tt(0, "FALSE", 1, "TRUE");
    static final TextTable ON_OFF = tt(0, "Disabled", 1, "Enabled");
    static final TextTable SESSION = tt(0x01, "OBDII And VW Default Diagnostic Session", 0x02, "Programming Session",
            0x03, "Extended Diagnostic Session", 0x40, "VW End Of Line (EoL)-Session");
    static final TextTable RESET = tt(0x01, "Hard Reset", 0x02, "Key Off On Reset", 0x03, "Soft Reset");
    static final TextTable SEED = tt(0x01, "Request Seed System Specific", 0x03, "Request Seed Login", 0x11, "Request Seed Bootloader");
    static final TextTable KEY = tt(0x02, "Send Key System Specific", 0x04, "Send Key Login", 0x12, "Send Key Bootloader");
    static final TextTable CONTROL = tt(0x00, "Enable Rx And Tx", 0x01, "Enable Rx And Disable Tx", 0x02, "Disable Rx And Enable Tx",
            0x03, "Disable Rx And Tx");
    static final TextTable COMM_TYPE = tt(0x01, "Normal Communication Messages", 0x02, "Network Management Communication Messages",
            0x03, "Network Management And Normal Communication Messages");
    static final TextTable SUBNET = tt(0x0, "All Networks", 0xF, "Main Network");
    static final TextTable DTC_SETTING = tt(0x01, "On", 0x02, "Off");
    static final TextTable LINK_CONTROL = tt(0x01, "Verify Mode Transition With Fixed Parameter", 0x03, "Transition Mode");
    static final TextTable GATEWAY_CONTROL = tt(0x00, "Enable Rx And Tx", 0x01, "Enable Rx And Disable Tx", 0x02, "Disable Rx And Enable Tx",
            0x03, "Disable Rx And Tx", 0x04, "Enable Rx And Disable Tx With Enhanced Address Information",
            0x05, "Enable Rx And Tx With Enhanced Address Information", 0x40, "Enable Subnet Routing");   // 0x40: stand-in number
    static final TextTable LIN_FLASH_DID = tt(0x0400, "switch lin flash mode");   // stand-in number
    static final TextTable LIN_FLASH_MODE = tt(0, "normalmode", 1, "Flash_programming_state_LIN", 2, "Flash_programming_state_LIN_2");
    static final TextTable CAN_REQ_FORMAT = tt(5, "normal segmented 11-bit transmit with FC", 6, "extended segmented 11-bit transmit w/o FC");
    static final TextTable CAN_RESP_FORMAT = tt(5, "normal segmented 11-bit receive with FC", 6, "extended segmented 11-bit receive w/o FC");
    static final TextTable BAUDRATE = tt(0x10, "CAN 125000 Baud", 0x11, "CAN 250000 Baud", 0x12, "CAN 500000 Baud", 0x13, "CAN 1000000 Baud");
    static final TextTable COMPRESSION = tt(0x0, "Uncompressed");
    static final TextTable ENCRYPTION = tt(0x0, "Unencrypted");
    static final TextTable DID = tt(0xF15A, "Fingerprint", 0xF198, "Repair Shop Code Or Tester Serial Number",
            0xF199, "Programming Date", 0xF1A4, "Vehicle Equipment Code And PR Number Combination",
            0xF187, "VW Spare Part Number", 0xF189, "VW Application Software Version Number",
            0xF1A2, "VW Data Set Number Or ECU Data Container Number", 0xF1A3, "VW Data Set Version Number", 0xF1A5, "VW EOL Configuration",
            0xF1B0, "Fingerprint And Programming Date Of Logical Software Blocks", 0x0410, "FDS_project_data");   // 0x0410: stand-in number
    static final TextTable FDS_KEY_TYPE = tt(0, "development", 1, "production");
    static final TextTable FINGERPRINT = tt(0, "no fingerprint", 1, "F199/F198 programming date and repair shop code",
            2, "F198 repair shop code only", 3, "F15A update programming fingerprint");
    static final TextTable SECURITY_METHOD = tt(0, "Login", 1, "System Specific", 2, "Bootloader", 3, "BDM AU48X");
    static final TextTable ERASE_METHOD = tt(0, "Standard Flash", 1, "Erase All Blocks (FF)", 2, "Erase Partial Blocks");
    static final TextTable ROUTINE_CONTROL = tt(0x01, "Start Routine", 0x02, "Stop Routine", 0x03, "Request Routine Results");
    static final TextTable ROUTINE_DATA_SET = tt(0x0206, "Calculate checksum");
    static final TextTable CALIBRATION_DATA = tt(0x00, "VW Calibration and Application Data #0");
    static final TextTable ROUTINE_RESULT = tt(0x00, "CorrectResults-EraseVWMemory/CalculateChecksum",
            0x01, "IncorrectResults-EraseVWMemory/CalculateChecksum");
    // flash programming: routines, their status, programming preconditions, the programming state of a logical block
    static final TextTable FLASH_ROUTINE = tt(0x0202, "Check Memory", 0x0203, "Check Programming Preconditions",
            0xFF00, "Erase Memory", 0xFF01, "Check Programming Dependencies");
    static final TextTable RESULT = tt(0x00, "Correct Result", 0x01, "Incorrect Result");
    static final TextTable PRECONDITION = tt(0x01, "Readiness_code_not_resetted");

    // ------------------------------------------------------------------ the data records of the identifiers (table rows)
    static Param repairShopCode() {
        return struct("Param_RepaiShopCodeOrTesteSeriaNumbe", u("Param_VWDevicNumbe", 21), u("Param_ImporNumbe", 10), u("Param_WorksNumbe", 17));
    }

    static Param programmingDate() {
        return struct("Param_ProgrDate", u("Param_Year", 8).bcd(), u("Param_Month", 8).bcd(), u("Param_Day", 8).bcd());
    }

    static Param dataRecord() {
        return table("Param_DataRecor", "Param_RecorDataIdent",
                row("Fingerprint", programmingDate(), repairShopCode()),
                row("Repair Shop Code Or Tester Serial Number", repairShopCode()),
                row("Programming Date", programmingDate()),
                row("Vehicle Equipment Code And PR Number Combination", bytes("Param_VehicEquipCodeAndPRNumbeCombi", 12)),
                row("VW Spare Part Number", ascii("Param_VWSparePartNumbe", 11)),
                row("VW Application Software Version Number", ascii("Param_VWAppliSoftwVersiNumbe", 4)),
                row("VW Data Set Number Or ECU Data Container Number", ascii("Param_VWDataSetNumbeOrECUDataContaNumbe", 11)),
                row("VW Data Set Version Number", ascii("Param_VWDataSetVersiNumbe", 4)),
                row("VW EOL Configuration", ascii("Param_HardwAssemGroup", 3), ascii("Param_HardwTypeCode", 4), ascii("Param_SoftwAssemGroup", 3),
                        ascii("Param_SoftwTypeCode", 4), ascii("Param_SoftwTypeVaria", 4)),
                row("Fingerprint And Programming Date Of Logical Software Blocks",
                        struct("Param_DataBlock01", t("Param_ProgrState", 8, RESULT)), struct("Param_DataBlock02", t("Param_ProgrState", 8, RESULT))),
                row("FDS_project_data", bytes("Param_FDSProjeID", 4), t("Param_KeyType", 8, FDS_KEY_TYPE)));
    }

    static Param spr() { return t("Param_SupprPositRespoMessaIndicBit", 1, BOOL).dflt("FALSE"); }
    static Param sid(int sid) { return k("Param_RequeServiId", 8, sid); }
    static Param rsid(int sid) { return k("Param_RespoServiId", 8, sid + 0x40); }

    static Service service(String name) { return new Service(name, name.replaceFirst("^DiagnServi_", "")); }

    // ------------------------------------------------------------------ the location
    /** The location of a base variant, or of an ECU variant of it where one is named. */
    public static Location build(String baseVariant, String variant) {
        Location l = new Location(new AccessKey(PROTOCOL, baseVariant, variant, null), "LL_" + baseVariant.replaceFirst("^BV_", ""));
        services(l);
        jobs(l);
        comParams(l);
        flashSessions(l);
        if (baseVariant.startsWith("BV_BatteDiagnModul")) batteryDataModule(l);
        return l;
    }

    // ------------------------------------------------------------------ a battery data module (BDM) and its flash kernel
    static final TextTable LIN_SUPPLIER = tt(0x0001, "Analog Devices Inc.");   // the texts MCD3_FlashJobBDM sets; stand-in numbers
    static final TextTable LIN_FUNCTION = tt(0x0001, "ADuC7032");

    static Param pageIndex() { return u("Param_IndexOfStartPage", 16).lowByteFirst().dflt(0x400); }
    static Param numberOfPages() { return u("Param_NumbeOfPages", 8).dflt(1); }

    /**
     * A battery data module (base variants BV_BatteDiagnModul...). Its application answers at the extended address
     * 0x47 and hands over to a flash kernel (SimEcu), which is programmed page by page: pages of 512 bytes, page index
     * 0x400 + page number, coded low byte first. The kernel's services replace the UDS ones of the same name: erase
     * (routine FF00) and memory check (routine FF01, answered with the sum of the 16-bit words) of a range of pages,
     * request download of a page, transfer data of 4 bytes; and the LIN assign NAD. SES_BDM flashes the file's bytes.
     */
    private static void batteryDataModule(Location l) {
        l.add(service("DiagnServi_RoutiContrEraseMemor").req(sid(0x31), kt("Param_RoutiIdent", 16, 0xFF00, FLASH_ROUTINE), pageIndex(),
                numberOfPages()).pos(rsid(0x31), t("Param_RoutiIdent", 16, FLASH_ROUTINE)));
        l.add(service("DiagnServi_RoutiContrCheckMemor").req(sid(0x31), kt("Param_RoutiIdent", 16, 0xFF01, FLASH_ROUTINE), pageIndex(),
                numberOfPages()).pos(rsid(0x31), u("Param_Check", 32).lowByteFirst()));
        l.add(service("DiagnServi_RequeDownl").req(sid(0x34), pageIndex(), numberOfPages()).pos(rsid(0x34)));
        l.add(service("DiagnServi_TransData").req(sid(0x36), bytes("Param_TransRequeParamRecor", 4).dflt(new byte[4])).pos(rsid(0x36)));
        l.add(service("DiagnServi_AssigNAD").req(sid(0xB0), t("Param_LINSupplID", 16, LIN_SUPPLIER).lowByteFirst(),
                table("Param_LINFunctID", "Param_LINSupplID", row("Analog Devices Inc.", t("Param_LINFunctID", 16, LIN_FUNCTION).lowByteFirst())),
                u("Param_NewNAD", 8)).pos(rsid(0xB0)));
        l.flashSessions.put("SES_BDM", new Flash.Session("SES_BDM", "FL_BDM", Flash.list(new Flash.Block("DB_BDMFLASHDATA", "FLASH_DATA", l.flashData, 0L))));
        l.comParams.put("CP_CanPhysReqExtAddr", p("CP_CanPhysReqExtAddr", 11).dflt(0x47));
        l.comParams.put("CP_CanRespUSDTExtAddr", p("CP_CanRespUSDTExtAddr", 11).dflt(0x47));
        l.comParams.put("CP_P3Min", p("CP_P3Min", 11).dflt(0));
    }

    // ------------------------------------------------------------------ flash sessions (ODX-F)
    /** SA2 program of the bootloader security access: ADD 00000001, DON (key = seed + 1). */
    static final byte[] SA2_PROGRAM = {(byte) 0x93, 0x00, 0x00, 0x00, 0x01, 0x4C};

    /**
     * The flash sessions. Each block has one segment at the start of one of the ECU's logical blocks (SimEcu) and
     * the bytes of the flash data file; its own ident is the identification the ECU reports for that block.
     * SES_TEST flashes logical block 1 with the version the ECU has; SES_TEST_UPDATE brings logical block 2 to
     * version 0002, so only DB_02FLASHDATA is outdated. SES_017_7101_ABC_0001_AA is a bootloader data set (the name a
     * GEN2 data-set message gives): logical block 2 with a SIG_DSDG2 signature that comes from an FDS signature file.
     * Its SDGs give ECU-MEM 3.0.0 and VW80126 2.0.0, as bootloader data sets need: the block is erased by its logical
     * block index (SDG of the block; 1 byte: ALFID 01) and downloaded with ALFID 44, and the memory check names no range.
     * It has no SDG with an FDS project id: that would tell the data-set message's parser the signatures are internal.
     */
    private static void flashSessions(Location l) {
        Flash.Data d = l.flashData;
        l.flashSessions.put("SES_TEST", new Flash.Session("SES_TEST", "FL_TEST", Flash.list(
                new Flash.Block("DB_01FLASHDATA", "FLASH_DATA", d, 0x00100000L, appSoftware("0001")))).sa2(SA2_PROGRAM).checksums());
        l.flashSessions.put("SES_TEST_UPDATE", new Flash.Session("SES_TEST_UPDATE", "FL_TEST", Flash.list(
                new Flash.Block("DB_01FLASHDATA", "FLASH_DATA", d, 0x00100000L, appSoftware("0001")),
                new Flash.Block("DB_02FLASHDATA", "FLASH_DATA", d, 0x00180000L, appData("0002")))).sa2(SA2_PROGRAM).checksums());
        l.flashSessions.put("SES_017_7101_ABC_0001_AA", new Flash.Session("SES_017_7101_ABC_0001_AA", "FL_TEST", Flash.list(
                new Flash.Block("DB_BOOTLOADERDATA", "FLASH_DATA", d, 0x00180000L, appData("0002")).sdg("SDGC_LOGICBLOCKINDEXDB", "LOGICAL-BLOCK-INDEX", "02")))
                .sa2(SA2_PROGRAM).alfid((byte) 0x01, (byte) 0x44).checksums().externalSignatures()
                .sdg("SDGC_ECUMEMSPEC", "VERSION", "3.0.0").sdg("SDGC_VW80126", "VW80126-VERSION", "2.0.0"));
    }

    private static Flash.Ident appSoftware(String version) {
        return new Flash.Ident("OI_AppliSoftwIdent", version, "DiagnServi_ReadDataByIdentAppliSoftwIdent", "Param_AppliSoftwIdent");
    }

    private static Flash.Ident appData(String version) {
        return new Flash.Ident("OI_AppliDataIdent", version, "DiagnServi_ReadDataByIdentAppliDataIdent", "Param_AppliDataIdent");
    }

    private static void services(Location l) {
        // sessions and reset
        for (String n : new String[] {"DiagnServi_DiagnSessiContr", "DiagnServi_DiagnSessiContrFUNCT"}) {
            Service s = service(n).req(sid(0x10), spr(), t("Param_DiagnSessiType", 7, SESSION))
                    .pos(rsid(0x10), res(1), t("Param_DiagnSessiType", 7, SESSION),
                         u("Param_StandTiminP2Serve", 16), u("Param_ExtenTiminP2Serve", 16).scale(10));
            l.add(n.endsWith("FUNCT") ? s.functional() : s);
        }
        String[][] resets = {{"DiagnServi_ECUResetHardReset", "1"}, {"DiagnServi_ECUResetKeyOffOnReset", "2"}, {"DiagnServi_ECUResetSoftReset", "3"}};
        for (String[] r : resets)
            l.add(service(r[0]).req(sid(0x11), spr(), kt("Param_ResetType", 7, Integer.parseInt(r[1]), RESET))
                    .pos(rsid(0x11), res(1), t("Param_ResetType", 7, RESET)));

        // security access
        l.add(service("DiagnServi_SecurAccesRequeSeed").req(sid(0x27), t("Param_SecurAccesType", 8, SEED))
                .pos(rsid(0x27), t("Param_SecurAccesType", 8, SEED), bytes("Param_SecurAccesSeed", 0)));
        l.add(service("DiagnServi_SecurAccesSendKey").req(sid(0x27), t("Param_SecurAccesType", 8, KEY), bytes("Param_SecurAccesKey", 0))
                .pos(rsid(0x27), t("Param_SecurAccesType", 8, KEY)));

        // communication control, DTC setting, tester present, link control
        TextTable control = l.key.baseVariant.startsWith("BV_Gatew") ? GATEWAY_CONTROL : CONTROL;   // a gateway routes to its subnets
        l.add(service("DiagnServi_CommuContr").req(sid(0x28), spr(), t("Param_ContrType", 7, control), commType()[0], res(2), commType()[1])
                .pos(rsid(0x28), res(1), t("Param_ContrType", 7, control)));
        String[][] cc = {{"DiagnServi_CommuContrEnablRxAndTxNormaCommuMessa", "0"}, {"DiagnServi_CommuContrEnablRxAndDisabTxNormaCommuMessa", "1"},
                {"DiagnServi_CommuContrDisabRxAndEnablTxNormaCommuMessa", "2"}, {"DiagnServi_CommuContrDisabRxAndTxNormaCommuMessa", "3"}};
        for (String[] c : cc)
            l.add(service(c[0]).req(sid(0x28), spr(), kt("Param_ContrType", 7, Integer.parseInt(c[1]), CONTROL), commType()[0], res(2), commType()[1])
                    .pos(rsid(0x28), res(1), t("Param_ContrType", 7, CONTROL)));
        l.add(service("DiagnServi_ContrDTCSetti").req(sid(0x85), spr(), t("Param_DTCSettiType", 7, DTC_SETTING))
                .pos(rsid(0x85), res(1), t("Param_DTCSettiType", 7, DTC_SETTING)));
        l.add(service("DiagnServi_TestePrese").req(sid(0x3E), spr(), k("Param_ZeroSubFunct", 7, 0))
                .pos(rsid(0x3E), res(1), k("Param_ZeroSubFunct", 7, 0)));
        l.add(service("DiagnServi_LinkContr").req(sid(0x87), spr(), t("Param_LinkContrType", 7, LINK_CONTROL),
                        table("Param_LinkRecor", "Param_LinkContrType",
                                row("Verify Mode Transition With Fixed Parameter", t("Param_LinkContrModeIdent", 8, BAUDRATE)),
                                row("Transition Mode")))
                .pos(rsid(0x87), res(1), t("Param_LinkContrType", 7, LINK_CONTROL)));

        // read / write data by identifier
        l.add(service("DiagnServi_ReadDataByIdentECUIdent").req(sid(0x22), t("Param_RecorDataIdent", 16, DID))
                .pos(rsid(0x22), t("Param_RecorDataIdent", 16, DID), dataRecord()));
        l.add(service("DiagnServi_ReadDataByIdentGenerServi").req(sid(0x22), u("Param_RecorDataIdent", 16))
                .pos(rsid(0x22), u("Param_RecorDataIdent", 16), bytes("Param_DataRecor", 0)));
        l.add(service("DiagnServi_WriteDataByIdentECUIdent").req(sid(0x2E), t("Param_RecorDataIdent", 16, DID), dataRecord())
                .pos(rsid(0x2E), t("Param_RecorDataIdent", 16, DID)));
        for (String n : new String[] {"DiagnServi_WriteDataByIdentGenerServi", "DiagnServi_WriteDataByIdent"})
            l.add(service(n).req(sid(0x2E), u("Param_RecorDataIdent", 16), bytes("Param_DataRecor", 0))
                    .pos(rsid(0x2E), u("Param_RecorDataIdent", 16)));
        if (l.key.baseVariant.startsWith("BV_BatteDiagnModul"))   // a battery data module's gateway switches its LIN to flash mode
            l.add(service("DiagnServi_WriteDataByIdentCalibData").req(sid(0x2E), t("Param_RecorDataIdent", 16, LIN_FLASH_DID),
                            table("Param_DataRecor", "Param_RecorDataIdent", row("switch lin flash mode", t("Param_SwitcLinFlashMode", 8, LIN_FLASH_MODE))))
                    .pos(rsid(0x2E), t("Param_RecorDataIdent", 16, LIN_FLASH_DID)));

        // download: the format identifiers of DiagnServi_RequeDownl are in bits (MCD 2.00.02), those of the data-set variants in bytes
        for (String n : new String[] {"DiagnServi_RequeDownl", "DiagnServi_RequeDownlDataSet", "DiagnServi_RequeDownlDynam"}) {
            int unit = n.equals("DiagnServi_RequeDownl") ? 8 : 1;
            l.add(service(n).req(sid(0x34), t("Param_ComprMetho", 4, COMPRESSION).dflt("Uncompressed"), t("Param_EncryMetho", 4, ENCRYPTION).dflt("Unencrypted"),
                            formatIdentifiers(unit)[0], formatIdentifiers(unit)[1],
                            bytes("Param_MemorAddre", 0).lenFrom("Param_AddreFormaIdent"), bytes("Param_MemorSize", 0).lenFrom("Param_LengtFormaIdent"))
                    .pos(rsid(0x34), u("Param_LengtFormaIdent", 4).scale(unit), res(4), bytes("Param_MaxNumbeOfBlockLengt", 0).lenFrom("Param_LengtFormaIdent")));
        }
        l.add(service("DiagnServi_TransData").req(sid(0x36), u("Param_BlockSequeCount", 8), bytes("Param_TransRequeParamRecor", 0))
                .pos(rsid(0x36), u("Param_BlockSequeCount", 8), bytes("Param_TransRespoParamRecor", 0)));
        l.add(service("DiagnServi_RequeTransExit").req(sid(0x37)).pos(rsid(0x37), bytes("Param_TransRespoParamRecor", 0)));

        // routines of the data-set download (start, request results)
        l.add(service("DiagnServi_RoutiContrStartRoutiDataSet").req(sid(0x31), spr(), kt("Param_RoutiContrType", 7, 1, ROUTINE_CONTROL),
                        t("Param_RoutiIdent", 16, ROUTINE_DATA_SET), t("Param_VWCalibAndAppliData", 8, CALIBRATION_DATA))
                .pos(rsid(0x31), res(1), t("Param_RoutiContrType", 7, ROUTINE_CONTROL), t("Param_RoutiIdent", 16, ROUTINE_DATA_SET)));
        l.add(service("DiagnServi_RoutiContrRequeRoutiResulDataSet").req(sid(0x31), spr(), kt("Param_RoutiContrType", 7, 3, ROUTINE_CONTROL),
                        t("Param_RoutiIdent", 16, ROUTINE_DATA_SET))
                .pos(rsid(0x31), res(1), t("Param_RoutiContrType", 7, ROUTINE_CONTROL), t("Param_RoutiIdent", 16, ROUTINE_DATA_SET),
                        struct("Param_RoutiStatuRecor", t("Param_RoutiResul", 8, ROUTINE_RESULT), u("Param_Check", 16))));

        // flash programming routines (start routine; format identifiers and length information in bits, check memory as VW80126 1.x)
        l.add(flashRoutine("DiagnServi_RoutiContrCheckProgrPreco", 0x0203)
                .pos(field("Param_ProgrPrecoList", struct("Param_ProgrPrecoEntry", t("Param_ProgrPreco", 8, PRECONDITION)))));
        l.add(flashRoutine("DiagnServi_RoutiContrEraseMemor", 0xFF00, formatIdentifiers(8)[0], formatIdentifiers(8)[1],
                        bytes("Param_MemorAddre", 0).lenFrom("Param_AddreFormaIdent"), bytes("Param_MemorSize", 0).lenFrom("Param_LengtFormaIdent"))
                .pos(t("Param_RoutiStatuEraseOrCheckMemor", 8, RESULT)));
        l.add(flashRoutine("DiagnServi_RoutiContrCheckMemor", 0x0202, formatIdentifiers(8)[0], formatIdentifiers(8)[1],
                        bytes("Param_MemorAddre", 0).lenFrom("Param_AddreFormaIdent"), bytes("Param_MemorSize", 0).lenFrom("Param_LengtFormaIdent"),
                        u("Param_LengtInfor", 16).scale(8), bytes("Param_Check", 0).lenFrom("Param_LengtInfor"))
                .pos(struct("Param_RoutiStatu", t("Param_RoutiStatuEraseOrCheckMemor", 8, RESULT))));   // the status record a hex request's answer is read by
        l.add(flashRoutine("DiagnServi_RoutiContrCheckProgrDepen", 0xFF01).pos(t("Param_RoutiStatuCheckProgrDepen", 8, RESULT)));
        // the identifications of the logical blocks that the own idents of the flash sessions read
        l.add(service("DiagnServi_ReadDataByIdentAppliSoftwIdent").req(sid(0x22), k("Param_RecorDataIdent", 16, 0xF181))
                .pos(rsid(0x22), k("Param_RecorDataIdent", 16, 0xF181), ascii("Param_AppliSoftwIdent", 4)));
        l.add(service("DiagnServi_ReadDataByIdentAppliDataIdent").req(sid(0x22), k("Param_RecorDataIdent", 16, 0xF182))
                .pos(rsid(0x22), k("Param_RecorDataIdent", 16, 0xF182), ascii("Param_AppliDataIdent", 4)));
    }

    /** The length and address format identifiers (the nibbles of the ALFID byte): unit 8 = physical value in bits, 1 = in bytes. */
    private static Param[] formatIdentifiers(int unit) {
        return new Param[] {u("Param_LengtFormaIdent", 4).scale(unit), u("Param_AddreFormaIdent", 4).scale(unit)};
    }

    /** A start-routine request of a flash routine and the head of its positive response; callers add the rest. */
    private static Service flashRoutine(String name, int rid, Param... request) {
        return service(name).req(sid(0x31), spr(), kt("Param_RoutiContrType", 7, 1, ROUTINE_CONTROL), kt("Param_RoutiIdent", 16, rid, FLASH_ROUTINE))
                .req(request).pos(rsid(0x31), res(1), t("Param_RoutiContrType", 7, ROUTINE_CONTROL), t("Param_RoutiIdent", 16, FLASH_ROUTINE));
    }

    private static Param[] commType() {
        return new Param[] {t("Param_CommuTypeBits4To7", 4, SUBNET).dflt("All Networks"),
                t("Param_CommuTypeBits0To1", 2, COMM_TYPE).dflt("Normal Communication Messages")};
    }

    // ------------------------------------------------------------------ jobs
    private static final String WEL = "com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201.", JL2 = "com.evrirel.mcd.joblibrary2.jobs.impl.",
            OLD = "com.evrirel.joblibrary.uds.mcd201.", BDM = "com.evrirel.mcd.joblibrary.jobs.impl.bdm.";

    static Param logLevel() { return p("IPA_LogLevel", 11).dflt(0); }
    static Param bool(String n) { return pt(n, BOOL).dflt("FALSE"); }
    /** On by default, as DefaultValue.PreDataSet and DefaultValue.PostDataSet have it. */
    static Param writeEolConfiguration() { return bool("IPA_WriteVWEOLConfi").dflt("TRUE"); }
    static Param status() { return p("OPA_JobComplStatu", 14); }
    static Param negativeResponse() {
        return struct("OPA_NegatRespoInfor", p("Param_Avail", 14), p("Param_NegatRespoCode", 14), p("Param_NegatRespoPDU", 3));
    }
    static Param messages() {
        return field("OPA_JobMessa", struct("Param_JobMessa", p("Param_MessaType", 14),
                mux("Param_Messa", struct("Case_Stati", p("Param_Messa", 14)), struct("Case_Dynam", p("Param_Messa", 14)))));
    }
    /** Repair shop code and date as the calling jobs set them; the defaults are the "not given" markers the jobs test. */
    static Param[] repairShopAndDate() {
        return new Param[] {p("Param_VWDevicNumbe", 11).dflt(2097151), p("Param_ImporNumbe", 11).dflt(1023), p("Param_WorksNumbe", 11).dflt(99999),
                p("Param_Year", 11).dflt(0), p("Param_Month", 11).dflt(0), p("Param_Day", 11).dflt(0)};
    }
    static Param[] dataSetIn() {
        return new Param[] {p("IPA_Data", 3), p("IPA_Lengt", 11), p("IPA_StartAddre", 3),
                p("IPA_AddreFormaIdent", 11).dflt(4), p("IPA_LengtFormaIdent", 11).dflt(4)};
    }
    static Param[] postDataSetIn() {
        return new Param[] {p("IPA_ZDCIdent", 14), p("IPA_ZDCVersi", 14), p("IPA_Refer", 3), writeEolConfiguration(),
                p("Param_HardwAssemGroup", 14).dflt(""), p("Param_HardwTypeCode", 14).dflt(""), p("Param_SoftwAssemGroup", 14).dflt(""),
                p("Param_SoftwTypeCode", 14).dflt(""), p("Param_SoftwTypeVaria", 14).dflt(""),
                bool("IPA_UsePhysiAddreOnlyInPreAndPostSeque"), bool("IPA_KeepNormaCommuDisab")};
    }
    /** The same inputs with the EOL configuration as the structure IPA_VWEOLConfi (SinglJob_PostDataSet keeps them at
     *  top level, where PreDataSet sets them; both forms at once would overwrite each other in the job). */
    static Param[] postDataSetStructIn() {
        return new Param[] {p("IPA_ZDCIdent", 14), p("IPA_ZDCVersi", 14), p("IPA_Refer", 3), writeEolConfiguration(),
                struct("IPA_VWEOLConfi", p("Param_HardwAssemGroup", 14).dflt(""), p("Param_HardwTypeCode", 14).dflt(""),
                        p("Param_SoftwAssemGroup", 14).dflt(""), p("Param_SoftwTypeCode", 14).dflt(""), p("Param_SoftwTypeVaria", 14).dflt("")),
                bool("IPA_UsePhysiAddreOnlyInPreAndPostSeque"), bool("IPA_KeepNormaCommuDisab")};
    }
    static Param[] securityIn() {
        return new Param[] {logLevel(), pt("IPA_SecurMetho", SECURITY_METHOD), p("IPA_SecurCode", 11).dflt(0), p("IPA_SecurAlgor", 3).dflt(new byte[0])};
    }
    static Param[] flashIn() {
        return new Param[] {logLevel(), p("IPA_FlashSessiName", 14).dflt(""),
                struct("IPA_AddreAndLengtFormaIdent", p("Param_RoutiContrEraseMemorLengtFormaIdent", 11).dflt(4),
                        p("Param_RoutiContrEraseMemorAddreFormaIdent", 11).dflt(4), p("Param_RequeDownlLengtFormaIdent", 11).dflt(4),
                        p("Param_RequeDownlAddreFormaIdent", 11).dflt(4), p("Param_RoutiContrCheckMemorLengtFormaIdent", 11).dflt(4),
                        p("Param_RoutiContrCheckMemorAddreFormaIdent", 11).dflt(4)),
                bool("IPA_PFLEnabl"), p("IPA_MaximBuffeSizeTransLayer", 11).dflt(4095), p("IPA_MaximNumbeOfTransDataRepet", 11).dflt(50),
                struct("IPA_STminHandl", p("Param_STminLowerLimit", 11).dflt(0), p("Param_STminUpperLimit", 11).dflt(0),
                        bool("Param_ForceSTminLowerLimitAtJobStart")),
                bool("IPA_OverrPropeFile"), bool("IPA_UsePhysiAddreOnlyInPreAndPostSeque"), bool("IPA_KeepNormaCommuDisab"),
                bool("IPA_Enabl1MbpsBaudrSwitc"), pt("IPA_EraseMetho", ERASE_METHOD).dflt("Standard Flash"), bool("IPA_SupprECUReset"),
                struct("IPA_ECUSpeciParam", bool("Param_SupprFDSKeyTypeCheck"))};
    }
    /** Repair shop code (mandatory) and date of the flash job, without defaults: the IPA_ inputs of a tester, the Param_ ones a calling job sets. */
    static Param[] flashRepairShopAndDate() {
        return new Param[] {p("Param_VWDevicNumbe", 11), p("Param_ImporNumbe", 11), p("Param_WorksNumbe", 11),
                p("IPA_VWDevicNumbe", 11), p("IPA_ImporNumbe", 11), p("IPA_WorksNumbe", 11), p("IPA_Year", 11), p("IPA_Month", 11), p("IPA_Day", 11)};
    }
    static Param[] flashOut() {
        return new Param[] {status(), messages(), p("OPA_JobResul", 14), p("OPA_JobStatu", 11),
                field("OPA_UnfulPreco", struct("Param_UnfulPreco", p("Param_ProgrPreco", 14), p("Param_RawValue", 11))), negativeResponse()};
    }

    private static void jobs(Location l) {
        l.add(job("SinglJob_SecurAcces", WEL + "MCD3_SecurAcces").in(securityIn()).out(status(), messages(), negativeResponse()));
        l.add(job("SinglJob_WriteFinge", WEL + "MCD3_WriteFinge").in(logLevel(), pt("IPA_FingeType", FINGERPRINT)).in(repairShopAndDate())
                .out(status(), messages(), negativeResponse()));
        l.add(job("SinglJob_StartCommu", "com.evrirel.mcd.joblibrary.uds.jobs.mcd201.MCD3_StartCommu")
                .in(logLevel(), p("IPA_StartCommuDIAGCOMM", 14).dflt("DiagnServi_DiagnSessiContr"),
                        struct("IPA_RequeParam", p("Param_DiagnSessiType", 14).dflt("OBDII And VW Default Diagnostic Session")),
                        pt("IPA_FingeType", FINGERPRINT).dflt("F199/F198 programming date and repair shop code"))
                .in(repairShopAndDate()).out(p("OPA_CommuStartSucce", 14), status(), messages(), negativeResponse()));
        l.add(job("SinglJob_ChangBaudRate", "com.evrirel.mcd.joblibrary.uds.jobs.mcd.MCD3_ChangBaudRate")
                .in(logLevel(), p("IPA_TargeBaudRate", 14)).out(p("OPA_BaudRateChangSucce", 14), status(), messages(), negativeResponse()));
        l.add(job("SinglJob_CheckOwnIdent", WEL + "MCD3_CheckOwnIdent").in(logLevel(), p("IPA_FlashSessiName", 14))
                .out(status(), messages(), field("OPA_OutdaDataBlock", struct("Param_DataBlock", p("Param_DataBlockSHORTNAME", 14),
                        p("Param_DataFileName", 14))), negativeResponse()));
        l.add(job("SinglJob_DataSet", JL2 + "MCD3_DataSet").in(dataSetIn()).out(p("OPA_Resul", 11), negativeResponse()));
        l.add(job("SinglJob_PostDataSet", JL2 + "MCD3_PostDataSet").in(postDataSetIn()).out(p("OPA_OutParam", 11), negativeResponse()));
        l.add(job("SinglJob_PreDataSet", JL2 + "MCD3_PreDataSet")
                .in(logLevel(), p("IPA_FileName", 14).dflt("empty"), p("IPA_DiagnAddre", 11).dflt(0), p("IPA_Login", 11).dflt(0),
                        p("IPA_VWDevicNumbe", 11), p("IPA_ImporNumbe", 11), p("IPA_WorksNumbe", 11), writeEolConfiguration(),
                        struct("IPA_VWEOLConfi", p("Param_HardwAssemGroup", 14).dflt(""), p("Param_HardwTypeCode", 14).dflt(""),
                                p("Param_SoftwAssemGroup", 14).dflt(""), p("Param_SoftwTypeCode", 14).dflt(""), p("Param_SoftwTypeVaria", 14).dflt("")),
                        p("IPA_MaximBuffeSizeTransLayer", 11).dflt(4095), p("IPA_MaximNumbeOfTransDataRepet", 11).dflt(2),
                        bool("IPA_UsePhysiAddreOnlyInPreAndPostSeque"), bool("IPA_KeepNormaCommuDisab"), bool("IPA_SupprECUReset"))
                .out(p("OPA_Resul", 11), negativeResponse()));
        l.add(flashJob("SinglJob_FlashJobUDS", WEL + "MCD3_FlashJobUDS").in(flashIn()).in(flashRepairShopAndDate()).out(flashOut()));
        l.add(job("MCD3_DataSetUDS", OLD + "MCD3_DataSetUDS").in(p("IPA_StartAddre", 3), p("IPA_Lengt", 11), p("IPA_Data", 3)).out(p("OPA_Resul", 11)));
        l.add(job("MCD3_DataSetStandUDS", OLD + "MCD3_DataSetStandUDS").in(dataSetIn()).out(p("OPA_Resul", 11), negativeResponse()));
        l.add(job("MCD3_DataSetStandUDS_PRA01", OLD + "MCD3_DataSetStandUDS_PRA01").in(dataSetIn()).out(p("OPA_Resul", 11)));
        l.add(job("MCD3_PostDataSetStandUDS", OLD + "MCD3_PostDataSetStandUDS").in(postDataSetStructIn()).out(p("OPA_OutParam", 11), negativeResponse()));
        l.add(job("MCD3_SecurAccesBDM", BDM + "MCD3_SecurAccesBDM").in(securityIn()).out(status(), messages(), negativeResponse()));
        l.add(flashJob("MCD3_FlashJobBDM", BDM + "MCD3_FlashJobBDM").in(flashIn()).in(repairShopAndDate())
                .in(p("IPA_EraseTime", 11).dflt(80), p("IPA_RequeTime", 11).dflt(13)).out(flashOut()));   // erase delay, request time (ms)
    }

    private static Job job(String name, String cls) { return new Job(name, name.replaceFirst("^SinglJob_", ""), cls, 1197); }
    private static Job flashJob(String name, String cls) { return new Job(name, name.replaceFirst("^SinglJob_", ""), cls, 1200); }

    // ------------------------------------------------------------------ COMPARAMs (ISO 22900-2 names; times in microseconds)
    // CP_Baudrate starts at the ECU's baud rate (setting standin.ecu.baudrate, see SimEcu).
    private static void comParams(Location l) {
        Param[] cps = {pt("CP_ModifyTiming", ON_OFF).dflt("Disabled"), pt("CP_RequestAddrMode", tt(1, "Physical", 2, "Functional")).dflt("Physical"),
                pt("CP_ChangeSpeedCtrl", ON_OFF).dflt("Disabled"), pt("CP_TesterPresentHandling", ON_OFF).dflt("Disabled"),
                p("CP_Baudrate", 11).dflt(Long.getLong("standin.ecu.baudrate", 500000L)), p("CP_ChangeSpeedRate", 11).dflt(0), p("CP_ChangeSpeedTxDelay", 11).dflt(0),
                p("CP_ChangeSpeedMessage", 3).dflt(new byte[0]), p("CP_CanTransmissionTime", 11).dflt(0),
                p("CP_NetworkTransmissionTime", 11).dflt(0), p("CP_P2Max", 11).dflt(50000), p("CP_P2Star", 11).dflt(5000000),
                p("CP_P3Phys", 11).dflt(50000), p("CP_P3Func", 11).dflt(50000), p("CP_P6Max", 11).dflt(1000000),
                p("CP_P6Star", 11).dflt(10000000), p("CP_RC78CompletionTimeout", 11).dflt(25000000), p("CP_RepeatReqCountApp", 11).dflt(0),
                p("CP_StMinOverride", 11).dflt(0xFFFFFFFFL),
                pt("CP_CanPhysReqFormat", CAN_REQ_FORMAT).dflt("normal segmented 11-bit transmit with FC"), p("CP_CanPhysReqId", 11).dflt(0x710),
                p("CP_CanPhysReqExtAddr", 11).dflt(0),
                pt("CP_CanRespUSDTFormat", CAN_RESP_FORMAT).dflt("normal segmented 11-bit receive with FC"), p("CP_CanRespUSDTId", 11).dflt(0x77A),
                p("CP_CanRespUSDTExtAddr", 11).dflt(0)};
        for (Param p : cps) l.comParams.put(p.name, p);
    }
}
