/*
 * Part of the stand-in scene service (drarara-custom): the reference data of a matter for a
 * student, in the JSON shape of the leave service's com.drarara.leave.vo.MatterDetailVO.
 */
package standin.server.scene;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * titleList: the columns, e.g. [{"prop": "bookName", "label": "书名"}];
 * contentList: the rows, e.g. [{"bookName": "高等数学"}].
 */
@Data
public class MatterReference {

	private List<Map<String, String>> titleList = new ArrayList<>();

	private List<Map<String, Object>> contentList = new ArrayList<>();

}
