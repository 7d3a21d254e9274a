/*
 * Lays out a shipping order label through the static HPRTPrinterHelper API, drawing sections from
 * top to bottom: waybill barcode and piece count, dispatch station, receiver, sender, and a
 * details block with fees, note, courier and print time. print() resets marginX and currentY,
 * makes its setup calls, runs printLabel() and then HPRTPrinterHelper.b("1", "1"), logging the
 * returned string. The section methods share the inherited currentY cursor. Each draws relative to
 * it and advances it, so each section starts where the previous one ended and they must run in
 * printLabel's order. drawText, setBold, drawLine and drawHorizontalLine each wrap their helper
 * call in a try/catch, so a failed call is printed and drawing continues.
 */
package com.pack.oem.courier.label;

import android.content.Context;
import android.text.TextUtils;

import com.android.print.sdk.PrinterInstance;
import com.android.print.sdk.a_2;
import com.pack.oem.courier.app.CompontApplication;
import com.pack.oem.courier.bean.SubExpress;
import com.xmq.mode.util.Logger;
import com.xmq.mode.util.StringUtils;
import com.zfj.courier.bean.Express;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import tspl.HPRTPrinterHelper;

public class HprtZongTongOrderLabel extends ZongTongOrderLabel{
    /**
     * The right column starts at labelWidth - 30 - columnWidth = 458, and full-width dividers are
     * labelWidth - 2 * marginX = 568 wide once print() sets marginX to 20.
     */
    protected int labelWidth = 608;
    private float originX = 0;
    private int labelHeight = 940;
    int columnWidth = 120;
    /**
     * Addresses longer than this are split into lines of 15 characters, with at most three lines,
     * in printReceiver and printSender.
     */
    int addressCharsPerLine = 15;
    int rowHeight = 140;
    /**
     * printDetails cuts the order note into at most three lines of this length, so no more than 39
     * characters are printed.
     */
    private int noteLineLength = 13;

    public HprtZongTongOrderLabel(Context context, PrinterInstance printer, Express express, a_2 printAddress, JSONObject joData) {
        super(context, printer, express, printAddress, joData);
        Logger.d("OrderFaceLabelZongTongHRPT");
    }

    /**
     * Both texts are centred on pageWidth by subtracting half their character count times the font
     * size, using integer division. A 9-character text gives 9 / 2 = 4, so x = pageWidth / 2 - 4 *
     * textSize. The block is 100 tall before its divider.
     */
    private void printStation(){
        String stationNo = JsonUtil.getString(jsonData, "stationNo");
        String stationName = JsonUtil.getString(jsonData, "stationName");

        String pajianText = "派件网点:" + stationNo;
        drawText(pageWidth / 2 - pajianText.length() / 2 * textSize, currentY + 10, pajianText, textSize);
        setBold(1);
        drawText(pageWidth / 2 - stationName.length() / 2 * boldTextSize, currentY + 40, stationName, boldTextSize);
        setBold(0);
        currentY += 100;
        drawHorizontalLine();
    }

    @Override
    public void print() {
        Logger.d("OrderFaceLabelZongTongHRPT print");
        try {
            // The section methods only ever add to currentY, so resetting it and the margin here
            // makes every print() call lay out the label from the same top position.
            marginX = 20;
            currentY = 90;
            HPRTPrinterHelper.a("76", "128");
            HPRTPrinterHelper.a();


            HPRTPrinterHelper.a(marginX+"", currentY+"", (labelWidth - marginX)+"", "900", "1");
            printLabel();

            // This is reached only if printLabel returns normally. An exception from printStation,
            // printReceiver, printSender or printDetails, such as a non-numeric zidanNumber, skips
            // it and is only logged below.
            String result = HPRTPrinterHelper.b("1", "1");
            Logger.d("result:"+result);
        } catch (Exception e) {
            Logger.d("print exception:"+e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void printWithMode(int printMode) {
    }

    /**
     * Sends x, y, a fixed "1" and the given width to the helper as strings. printReceiver passes
     * rowHeight * 2 here so that one call covers both the receiver row and the sender row.
     */
    public void drawLine(int x, int y, int width) {
        try {
            HPRTPrinterHelper.a(x+"", y+"", "1", width+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void drawText(int x, int y, String data, int textSize) {
        // Only two font values are used. The textSize parameter shadows the field, so it is
        // compared with this.textSize: any size above the base field gets "2", and any other size,
        // including a smaller one, gets "1".
        String fontSize = "1";
        if(textSize > this.textSize){
            fontSize = "2";
        }

        try {
            HPRTPrinterHelper.a(x+"", y+"", "9", "0",
                    fontSize, fontSize, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Callers pair setBold(1) and setBold(0) around emphasised text, so bold does not carry into
     * the next section.
     */
    protected void setBold(int boldValue){
        try {
            HPRTPrinterHelper.a(boldValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawHorizontalLine() {
        // Starts at marginX and is labelWidth - 2 * marginX wide (608 - 40 = 568 after print()),
        // at the current cursor. It does not move currentY.
        String width = (labelWidth - marginX * 2) + "";
        try {
            HPRTPrinterHelper.a(marginX+"", currentY+"", width, "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void drawFrame() {

    }

    @Override
    protected void printFooter() {

    }

    public void printLabel() {

        // Adds a 10 gap below the starting cursor. The sections below read and advance currentY,
        // so their order fixes their vertical positions.
        currentY += 10;
        //印运单号
        printWaybill();
        printStation();
        //印收件人信息
        printReceiver();

        //印寄件人信息
        printSender();

        //印物件信息
        printDetails();
    }
    /**
     * 打印运单号
     */
    protected void printWaybill() {
        // barcodeWidth is used only as the x offset of the barcode, so the barcode starts at
        // marginX + 130. It is not sent as a size.
        int barcodeWidth = 130, barcodeHeight = 50;
        try {
            String wayBillId = express.wayBillId;
            HPRTPrinterHelper.a((marginX + (barcodeWidth)) + "",
                    (currentY + 5) + "", "128", barcodeHeight + "",
                    "0", "0", "3", "6", wayBillId);
            drawText(220, currentY + barcodeHeight + 10, wayBillId, textSize);

            drawText(marginX+10, currentY + 60, "已实名", textSize);

            String num = express.itemCount;
            // TextUtils.isEmpty treats null and "" the same way, so no count is drawn for either.
            // "3" is shown as "1/3", and a value that already contains a slash, such as "2/5", is
            // shown unchanged.
            if(!TextUtils.isEmpty(num)){
                String numbers = num;
                if (!num.contains("/")) {
                    numbers = "1/" + num;
                }
                setBold(1);
                drawText(marginX+10, currentY + 15, numbers, textSize);
                setBold(0);
            }

            // The waybill block is a fixed 90 tall whatever was drawn. If an exception is caught
            // below, this advance and the divider are skipped, so later sections start 90 higher.
            currentY += 90;
            drawHorizontalLine();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 打印收件人信息
     */
    protected void printReceiver() {
        // The left gutter holds 收. The first vertical divider sits 56 to the right of marginX, and
        // the text starts 10 further in.
        int currentX = marginX;
        setBold(1);
        drawText(currentX + 5, currentY + 50, "收", boldTextSize);
        currentX += 56;
        //画第一条竖线
        drawLine( currentX, currentY, rowHeight * 2);
        //画右侧竖线
        drawLine(labelWidth - 30 - (columnWidth), currentY, rowHeight * 2);

        // The cursor moves 10 here and rowHeight - 10 at the end, so the row is exactly rowHeight
        // = 140 tall.
        currentY += 10;
        // express must be a SubExpress; any other Express type throws ClassCastException here.
        SubExpress subexpress = (SubExpress) express;
        //打印优先送 标识
        if (PriorityDelivery.isPriority(CompontApplication
                .getInstance().getCompanyCode(), region, subexpress.goodsTimeType)) {

            String youxian = "优先送";
            // posXPrio = 608 - 30 - 80 - 10 = 488, inside the right column. deltaY = (280 - 40) /
            // 3 = 80, so the three characters sit at currentY + 30, + 110 and + 190, drawn one per
            // call.
            int posXPrio = labelWidth - 30 - columnWidth * 2 /3 - 10;
            int deltaY = (rowHeight * 2-10*4)/youxian.length();
            for(int i = 0; i < youxian.length(); i++){

                drawText( posXPrio, currentY
                                + 30+ deltaY * i,
                        youxian.substring(i, i+1) , boldTextSize);
            }

        }
        setBold(0);
        currentX += 10;

        setBold(1);
        // Only the first phone is printed, and phones must hold at least one entry.
        String name = express.receiverAddress.name
                + "  "
                + express.receiverAddress.phones[0];
        drawText( currentX, currentY,
                name, textSize);
        String street = express.receiverAddress.area;
        // Hyphens are removed from the area before it is joined to the detail address, so "A-B"
        // prints as "AB".
        if ((street != null)
                && (street.contains("-"))) {
            street = street.replace("-", "");
        }
        String address = street
                + express.receiverAddress.detailAddress;
        // A 40-character address prints as characters 0-14, 15-29 and 30-39, and a 20-character
        // one as 0-14 and 15-19. The third line is not capped. Lines step down by textSize + 20.
        if (address.length() > addressCharsPerLine) {
            String address1,address2,address3;
            address1 = address.substring(0, addressCharsPerLine);
            address2 = address.substring(addressCharsPerLine);

            drawText( currentX, currentY + 15
                            + textSize,
                    address1, textSize);
            if(address2.length()> addressCharsPerLine){
                address2 = address.substring(addressCharsPerLine, addressCharsPerLine * 2);
                address3 = address.substring(addressCharsPerLine * 2);

                drawText( currentX, currentY + 35
                                + textSize * 2,
                        address2, textSize);
                drawText( currentX, currentY + 55
                                + textSize * 3,
                        address3, textSize);
            }else{
                address2 = address.substring(addressCharsPerLine);
                drawText( currentX, currentY + 35
                                + textSize * 2,
                        address2, textSize);
            }

        } else {
            drawText( currentX, currentY + 15
                            + textSize,
                    address, textSize);
        }
        setBold(0);
        currentY += rowHeight - 10;
        //在收件人区打一条分割线
        String width = (int)(labelWidth - marginX * 2.5 - columnWidth) + "";
        try {
            HPRTPrinterHelper.a(marginX+"", currentY+"", width, "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 打印寄件人信息
     */
    protected void printSender() {

        // Uses the same layout as printReceiver, but the name is not bold and there is no priority
        // mark or vertical line. The vertical lines from printReceiver already cover this row.
        int currentX = marginX;
        setBold(1);
        drawText( currentX + 5, currentY + 50, "寄", boldTextSize);

        setBold(0);
        currentX += 56;
        currentX += 10;
        currentY += 10;
        String name = express.sendAddress.name
                + " "
                + express.sendAddress.phones[0];
        drawText( currentX, currentY,
                name, textSize);
        String street = express.sendAddress.area;
        if ((street != null)
                && (street.contains("-"))) {
            street = street.replace("-", "");
        }
        String address = street
                + express.sendAddress.detailAddress;
        if (address.length() > addressCharsPerLine) {
            String address1,address2,address3;
            address1 = address.substring(0, addressCharsPerLine);
            address2 = address.substring(addressCharsPerLine);

            drawText( currentX, currentY + 15
                            + textSize,
                    address1, textSize);
            if(address2.length()> addressCharsPerLine){
                address2 = address.substring(addressCharsPerLine, addressCharsPerLine * 2);
                address3 = address.substring(addressCharsPerLine * 2);

                drawText( currentX, currentY + 35
                                + textSize * 2,
                        address2, textSize);
                drawText( currentX, currentY + 55
                                + textSize * 3,
                        address3, textSize);
            }else{
                address2 = address.substring(addressCharsPerLine);
                drawText( currentX, currentY + 35
                                + textSize * 2,
                        address2, textSize);
            }

        } else {
            drawText( currentX, currentY + 15
                            + textSize,
                    address, textSize);
        }
        // Ends the row at rowHeight (10 + 130) and closes it with a full-width divider.
        currentY += rowHeight - 10;

        drawHorizontalLine();

    }

    /**
     * 打印物件信息、月结账号、付款方式等信息
     */
    protected void printDetails() {
        // The row pitch is four line spacings plus one text height. leftTopY keeps the top of the
        // block so the middle vertical line can be drawn once the block's height is known.
        int lineHeight = lineSpacing*4 + textSize;
        int posXTag = 350;
        int leftTopY = currentY;
        currentY += lineSpacing*2;
        int packagesNum = 0;
        SubExpress subexpress = (SubExpress) express;
        String goodsNum = subexpress.zidanNumber;
        if(!StringUtils.isEmpty(goodsNum)){
            // The count is zidanNumber plus one, so "2" prints 3 and an empty value prints 1. A
            // non-numeric value throws NumberFormatException out of this method.
            packagesNum = Integer.parseInt(goodsNum) + 1;
        }else{
            packagesNum = 1;
        }
        drawText( marginX+5, currentY,
                "物品类型:" + subexpress.goodsType
                        + " 件数:" + packagesNum, textSize);
        String accountStr = express.treatyAccount.accountNo;
        // A null or empty account number prints as "-".
        if(accountStr == null || accountStr.equals("")){
            accountStr = "-";
        }
        drawText( posXTag+5, currentY+10,"月结账号:"+accountStr, textSize);
        String payMethod = getPayTypeName(express.paymentType);
        // A payment type named 到付 is shown alone. Any other payment type name gets the payType
        // name appended.
        if(!"到付".equals(payMethod)){
            payMethod += getPayTypeName(express.payType);
        }
        drawText( posXTag+5, currentY + stampTextSize + 30, "付款方式:"+ payMethod, textSize);
        currentY += lineHeight + 5;
        drawText( marginX + 5, currentY, "时效类型:"
                + subexpress.goodsTimeType, textSize);
        currentY += lineHeight;

        String width = (posXTag-marginX) + "";
        try {
            HPRTPrinterHelper.a(marginX+"", currentY+"", width, "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        currentY += 10;
        String weight = "重量:" + getWeight() + "kg";
        drawText( marginX + 5, currentY, weight, textSize);
        float feeValue = PriceUtil.parsePrice(subexpress.postage);
        drawText(175, currentY,
                "运费:" + String.format("%.0f", feeValue), textSize);

        // The total adds postage and poundtage, skipping either one when it is the empty string.
        // "%.0f" rounds half up, so 12.5 + 1 prints 14.
        float totalFee = 0;
        if(!subexpress.postage.equals("")){
            totalFee += PriceUtil.parsePrice(subexpress.postage);
        }
        if(!subexpress.poundtage.equals("")){
            totalFee += PriceUtil.parsePrice(subexpress.poundtage);
        }
        setBold(1);
        drawText(posXTag+5, currentY+10,
                "总计:" + String.format("%.0f", totalFee), boldTextSize);
        setBold(0);
        currentY += lineHeight;
        String moneyToCollect = "-";
        // A zero collAmount prints "-"; any other amount prints through String.valueOf.
        if (express.collAmount != 0) {
            moneyToCollect = String.valueOf(express.collAmount);
        }
        drawText(marginX + 5, currentY,
                "代收款:" + moneyToCollect, textSize);
        float insuranceFee = PriceUtil.parsePrice(subexpress.poundtage);
        drawText(175, currentY,
                "保价费:" + String.format("%.0f", insuranceFee), textSize);
        currentY += lineHeight;
        drawHorizontalLine();

        List<String> textLines = new ArrayList<String>();
        String message = express.orderNote;
        // A note under 13 characters takes one line and one under 26 takes two. Anything longer
        // takes three lines of 13, and characters past 39 are dropped. A note of exactly 13
        // characters gives an empty second line.
        if(message.length() < this.noteLineLength){
            textLines.add(message);
        }else if(message.length() < this.noteLineLength * 2){
            textLines.add(message.substring(0, this.noteLineLength));
            textLines.add(message.substring(this.noteLineLength, Math.min(message.length(), this.noteLineLength * 2)));
        }else{
            textLines.add(message.substring(0, this.noteLineLength));
            textLines.add(message.substring(this.noteLineLength, this.noteLineLength * 2));
            textLines.add(message.substring(this.noteLineLength * 2, Math.min(message.length(), this.noteLineLength * 3)));
        }

        // Note lines step by lineHeight below the cursor; currentY itself is not advanced per
        // line.
        for(int i = 0; i < textLines.size(); i++){
            drawText( marginX + 5,
                    currentY + 5 + i * lineHeight,
                    textLines.get(i) , textSize);
        }

        // The courier name is left blank when no courier is set or when realName is null.
        String worker = CompontApplication.courier != null?
                CompontApplication.courier.realName:null;
        String courierInfo = "取件员:"
                + ((worker != null) ? worker : "");
        drawText( posXTag+5, currentY+10, courierInfo,
                textSize);
        drawText( posXTag + 40, currentY + lineHeight+10, "已验视", stampTextSize);

        // Three lineHeight rows are reserved for the note, courier and stamp. The middle line then
        // runs at posXTag from leftTopY down to this point, splitting the block into two columns.
        currentY += lineHeight*3;
        //画中间的竖线
        drawLine( posXTag, leftTopY, currentY - leftTopY);
        drawHorizontalLine();
        // The print time uses the device clock in yyyy-MM-dd HH:mm format. currentY is not
        // advanced after this text.
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        drawText(marginX+5, currentY + 10,
                "打印时间:"+formater.format(date)+" 签收:", textSize);
    }

}
