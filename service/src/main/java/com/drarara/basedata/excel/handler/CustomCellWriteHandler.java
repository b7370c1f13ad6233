/*
 * An EasyExcel column-width strategy that widens each column to fit its longest text seen so far,
 * measured in UTF-8 bytes. It keeps its own width record per sheet, so one instance serves one
 * workbook write.
 */
package com.drarara.basedata.excel.handler;

import com.alibaba.excel.metadata.CellData;
import com.alibaba.excel.metadata.Head;
import com.alibaba.excel.write.metadata.holder.WriteSheetHolder;
import com.alibaba.excel.write.style.column.AbstractColumnWidthStyleStrategy;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;

/**
 * 导出列宽：按各列最长内容自适应
 */
public class CustomCellWriteHandler extends AbstractColumnWidthStyleStrategy {

	/**
	 * The cap in character units, so a very long cell cannot push a column past this width.
	 */
	private static final int MAX_WIDTH = 255;

	/**
	 * Sheet number maps to column index, which maps to the widest width set so far; only growth
	 * triggers a new setColumnWidth call.
	 */
	private final Map<Integer, Map<Integer, Integer>> widthCache = new HashMap<>();

	@Override
	protected void setColumnWidth(WriteSheetHolder writeSheetHolder, List<CellData> cellDataList, Cell cell, Head head, Integer relativeRowIndex, Boolean isHead) {
		// A data cell with no cell data has nothing to measure, so the column keeps its current
		// width.
		if (!isHead && (cellDataList == null || cellDataList.isEmpty())) {
			return;
		}
		String text;
		if (isHead) {
			text = cell.getStringCellValue();
		} else {
			CellData cellData = cellDataList.get(0);
			// The string value is preferred, then the number as text; other cell types count as
			// empty, giving a width of 2.
			text = cellData.getStringValue() != null ? cellData.getStringValue()
				: cellData.getNumberValue() != null ? cellData.getNumberValue().toString() : "";
		}
		// Width is UTF-8 bytes plus 2. A Chinese character is 3 bytes, so "学号" gives 6+2=8, while
		// "2019" gives 4+2=6.
		int width = Math.min(text.getBytes(StandardCharsets.UTF_8).length + 2, MAX_WIDTH);
		Map<Integer, Integer> sheetWidths = widthCache.computeIfAbsent(writeSheetHolder.getSheetNo(), key -> new HashMap<>());
		Integer current = sheetWidths.get(cell.getColumnIndex());
		if (current == null || width > current) {
			sheetWidths.put(cell.getColumnIndex(), width);
			// POI widths are in 1/256 of a character, so a width of 8 becomes 2048.
			writeSheetHolder.getSheet().setColumnWidth(cell.getColumnIndex(), width * 256);
		}
	}
}
