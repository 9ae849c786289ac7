<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>Item analysis - result</title>
    <script>
        // Writes an ExamString buffer (an array of rows) as a table
        function table(title, rowNames, colNames, rows) {
            var width = 0, html = '<h3>' + title + '</h3><table border="1"><tr><th></th>';
            for (var i = 0; i < rows.length; i++) width = Math.max(width, rows[i].length);
            for (var j = 0; j < width; j++) html += '<th>' + name(colNames, j) + '</th>';
            for (i = 0; i < rows.length; i++) {
                html += '</tr><tr><th>' + name(rowNames, i) + '</th>';
                for (j = 0; j < rows[i].length; j++) {
                    var cell = rows[i][j];
                    html += '<td>' + (typeof cell === 'object' ? cell.value : cell) + '</td>';
                }
            }
            document.write(html + '</tr></table>');
        }
        function name(names, i) {
            return typeof names === 'function' ? names(i) : names[i];
        }
        function question(i) { return 'Question ' + (i + 1); }
        function student(i) { return 'Student ' + (i + 1); }
        var characteristics = ['Max points', 'Max', 'Min', 'Sum', 'Average', 'Median', 'Q1', 'Q3', 'Mode',
            'Variance', 'Standard deviation', 'Skewness', 'Kurtosis', 'Difficulty index', 'Difficulty',
            'Discrimination index'];
    </script>
</head>
<body>
<h1><c:out value="${exam.examName}"/></h1>
<p>Students: ${exam.numberOfStudents}, questions: ${exam.numberOfQuestions}, Cronbach's alpha: ${exam.cAlpha}</p>

<h2>Characteristics</h2>
<script>
    table('By question', question, characteristics, [${examString.evalByQuestions}]);
    table('By characteristic', characteristics, question, [${examString.evalByCharacteristics}]);
</script>

<h2>Figures</h2>
<script>
    table('Histogram (students with 0, 1, ... points)', question, function (j) { return j + ' points'; },
        [${examString.histograms}]);
    table('Empirical distribution', question, function (j) { return j + 1; }, [${examString.empirics}]);
    table('Boxplot', question, ['Min', 'Q1', 'Median', 'Q3', 'Max', 'Max points'], [${examString.boxplots}]);
    table('ULI', question, ['Discrimination index', 'Difficulty index / 100'], [${examString.ulis}]);
</script>

<h2>Data</h2>
<script>
    table('Max points', [''], question, [[${examString.maxPoints}]]);
    table('By student', student, question, [${examString.dataByStudents}]);
    table('By question', question, student, [${examString.dataByQuestions}]);
</script>

<h2>Spearman's rank correlation</h2>
<table border="1">
    <tr>
        <th></th>
        <c:forEach begin="1" end="${exam.numberOfQuestions}" var="i"><th>Question ${i}</th></c:forEach>
    </tr>
    <c:forEach items="${exam.spearmans}" var="row" varStatus="r">
        <tr>
            <th>Question ${r.count}</th>
            <c:forEach items="${row}" var="spearman" varStatus="s">
                <td>${s.index == r.index ? '-' : spearman}</td>
            </c:forEach>
        </tr>
    </c:forEach>
</table>

<form action="DataExtractor" method="post">
    <input type="hidden" name="lang" value="${param.lang}">
    <input type="hidden" name="examName" value="<c:out value="${exam.examName}"/>">
    <input type="hidden" name="numberOfQuestions" value="${exam.numberOfQuestions}">
    <input type="hidden" name="numberOfStudents" value="${exam.numberOfStudents}">
    <input type="hidden" name="maxValues" value="${exam.maxPoints}">
    <input type="hidden" name="answers" value="${exam.dataString}">
    <input type="submit" value="Edit data">
</form>
</body>
</html>
